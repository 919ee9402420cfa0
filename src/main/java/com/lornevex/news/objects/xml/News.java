/*
 * Serializable wrapper for a list of NewsContent, the type DBHelper stores as favorites; the list
 * is kept by reference, not copied.
 */
package com.lornevex.news.objects.xml;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable{ 

  private static final long serialVersionUID = -7808926867643585691L;
  public static String newsString = "News";
  private ArrayList<NewsContent> newsContent;

  /**
   * @return the newsContent
   */
  public ArrayList<NewsContent> getNewsContent() {
    return newsContent;
  }

  /**
   * @param newsContent
   *          the newsContent to set
   */
  public void setNewsContent(ArrayList<NewsContent> newsContent) {
    this.newsContent = newsContent;
  }

  /**
   * Leaves newsContent null until setNewsContent is called.
   */
  public News() {
    super();
  }

  public News(ArrayList<NewsContent> newsContent) {
    super();
    setNewsContent(newsContent);
  }

  public static void main(String[] args) {
  }

}
