package com.lornevex.news.objects.xml.base;

import java.io.Serializable;

/**
 * Common part of the playable items of the news XML (Sound, Video, Pic,
 * ProgramContent): the URL to play and a title.
 */
public class Media implements Serializable {

  private static final long serialVersionUID = -2215384970417250391L;
  public static String playURLString = "playURL";
  public static String titleString = "title";
  private String playURL;
  private String title;

  /**
   * @return the playURL
   */
  public String getPlayURL() {
    return playURL;
  }

  /**
   * @param playURL
   *          the playURL to set
   */
  public void setPlayURL(String playURL) {
    this.playURL = playURL;
  }

  /**
   * @return the title
   */
  public String getTitle() {
    return title;
  }

  /**
   * @param title
   *          the title to set
   */
  public void setTitle(String title) {
    this.title = title;
  }

  public Media() {
    super();
  }

  public Media(String playURL, String title) {
    super();
    setPlayURL(playURL);
    setTitle(title);
  }

  public static void main(String[] args) {
  }

}
