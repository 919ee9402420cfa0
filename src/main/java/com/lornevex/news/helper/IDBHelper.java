/*
 * An empty interface in the helper package; it declares no members.
 */
package com.lornevex.news.helper;

public interface IDBHelper {
}
