/*
 * Serializable hot-index holder that adds a Program to the images, news and ad it inherits from
 * HotIndex.
 */
package com.lornevex.news.objects.xml;

public class HotIndexEnglish extends HotIndex{

  private static final long serialVersionUID = 1962164711910468439L;
  private Program program;

  /**
   * @return the program
   */
  public Program getProgram() {
    return program;
  }

  /**
   * @param program
   *          the program to set
   */
  public void setProgram(Program program) {
    this.program = program;
  }

  public HotIndexEnglish() {
    super();
  }

  /**
   * Sets images, news and program only; the inherited ad stays null.
   */
  public HotIndexEnglish(Imgs imgs, News news, Program program) {
    super();
    setImgs(imgs);
    setNews(news);
    setProgram(program);
  }

  public static void main(String[] args) {
  }

}
