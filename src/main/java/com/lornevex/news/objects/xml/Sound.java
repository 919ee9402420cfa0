/*
 * A Media subclass with no fields of its own; its two-argument constructor sets play URL and title
 * through inherited setters.
 */
package com.lornevex.news.objects.xml;

import com.lornevex.news.objects.xml.base.Media;

import java.io.Serializable;

public class Sound extends Media implements Serializable{

  private static final long serialVersionUID = 6697199897790427735L;
  public static String soundString ="Sound";

  public Sound() {
    super();
  }

  public Sound(String playURL, String title) {
    super(); 
    setPlayURL(playURL);
    setTitle(title);
  }

  public static void main(String[] args) {
  }

}
