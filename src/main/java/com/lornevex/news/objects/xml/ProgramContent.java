/*
 * A Media entry that hands play URL and title to the Media constructor and adds a picture and a
 * share URL; the static strings hold "ProgramContent", "picture" and "shareURL".
 */
package com.lornevex.news.objects.xml;

import com.lornevex.news.objects.xml.base.Media;

public class ProgramContent extends Media {

  private static final long serialVersionUID = 5154470560686553462L;
  public static String programContentString = "ProgramContent";
  public static String pictureString = "picture";
  public static String shareURLString = "shareURL";
  private String picture;
  private String shareUrl;

  /**
   * @return the picture
   */
  public String getPicture() {
    return picture;
  }

  /**
   * @param picture
   *          the picture to set
   */
  public void setPicture(String picture) {
    this.picture = picture;
  }

  /**
   * @return the shareUrl
   */
  public String getShareUrl() {
    return shareUrl;
  }

  /**
   * @param shareUrl
   *          the shareUrl to set
   */
  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  public ProgramContent() {
    super();
  }

  /**
   * Leaves shareUrl null.
   */
  public ProgramContent(String playURL, String title, String picture) {
    super(playURL, title);
    setPicture(picture);
  }

  /**
   * Same as the three-argument form, then also sets the share URL.
   */
  public ProgramContent(String playURL, String title, String picture, String shareUrl) {
    super(playURL, title);
    setPicture(picture);
    setShareUrl(shareUrl);
  }

  public static void main(String[] args) {
  }

}
