package com.lornevex.news.objects.xml;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One news item of the news XML. It is also what gets stored (serialized and
 * BASE64 encoded) as a favourite, and favourites are found again by comparing
 * that string, so only plain fields and ArrayLists are kept here.
 */
public class NewsContent implements Serializable {

  private static final long serialVersionUID = -6071562488302915748L;
  public static String newsContentString = "NewsContent";
  public static String newsURLString = "newsURL";
  public static String newsTitleString = "newsTitle";
  public static String dateString = "date";
  private String newsURL;
  private String newsTitle;
  private String date;
  private String text;
  private ArrayList<Pic> pic;
  private ArrayList<Video> video;
  private ArrayList<Sound> sound;

  /**
   * @return the newsURL
   */
  public String getNewsURL() {
    return newsURL;
  }

  /**
   * @return the newsTitle
   */
  public String getNewsTitle() {
    return newsTitle;
  }

  /**
   * @return the date
   */
  public String getDate() {
    return date;
  }

  /**
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * @param text
   *          the text to set
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * @return the pic
   */
  public ArrayList<Pic> getPic() {
    return pic;
  }

  /**
   * @param pic
   *          the pic to set
   */
  public void setPic(ArrayList<Pic> pic) {
    this.pic = pic;
  }

  /**
   * @return the video
   */
  public ArrayList<Video> getVideo() {
    return video;
  }

  /**
   * @param video
   *          the video to set
   */
  public void setVideo(ArrayList<Video> video) {
    this.video = video;
  }

  /**
   * @return the sound
   */
  public ArrayList<Sound> getSound() {
    return sound;
  }

  /**
   * @param sound
   *          the sound to set
   */
  public void setSound(ArrayList<Sound> sound) {
    this.sound = sound;
  }

  public NewsContent(String newsURL, String newsTitle, String date) {
    super();
    this.newsURL = newsURL;
    this.newsTitle = newsTitle;
    this.date = date;
  }

  public NewsContent(String newsURL, ArrayList<Pic> pic, ArrayList<Video> video,
      ArrayList<Sound> sound, String date, String newsTitle) {
    super();
    this.newsURL = newsURL;
    this.pic = pic;
    this.video = video;
    this.sound = sound;
    this.date = date;
    this.newsTitle = newsTitle;
  }

  public static void main(String[] args) {
  }

}
