package com.lornevex.news.objects.xml;

import java.io.Serializable;

/**
 * Groups images, news and an ad. Every field type is serializable so the whole graph can be
 * serialized together.
 */
public class HotIndex implements Serializable{

  /**
   * Changing this value makes HotIndex data serialized earlier unreadable.
   */
  private static final long serialVersionUID = -7222532559114669891L;
  public static String hotIndexString = "HotIndex";
  private Imgs imgs;
  private News news;
  private Ad ad;

  /**
   * @return the imgs
   */
  public Imgs getImgs() {
    return imgs;
  }

  /**
   * @param imgs
   *          the imgs to set
   */
  public void setImgs(Imgs imgs) {
    this.imgs = imgs;
  }

  /**
   * @return the news
   */
  public News getNews() {
    return news;
  }

  /**
   * @param news
   *          the news to set
   */
  public void setNews(News news) {
    this.news = news;
  }

  /**
   * @return the ad
   */
  public Ad getAd() {
    return ad;
  }

  /**
   * @param ad
   *          the ad to set
   */
  public void setAd(Ad ad) {
    this.ad = ad;
  }

  public HotIndex() {
    super();
  }

  /**
   * The arguments are set in a different order than declared, which has no effect because each
   * setter only assigns its field.
   */
  public HotIndex(Imgs imgs,
      News news, Ad ad) {
    super();
    setAd(ad);
    setNews(news);
    setImgs(imgs);
  }

  public static void main(String[] args) {
  }

}
