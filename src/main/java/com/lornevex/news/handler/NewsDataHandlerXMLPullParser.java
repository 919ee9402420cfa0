package com.lornevex.news.handler;

import android.util.Log;

import com.lornevex.news.objects.xml.Ad;
import com.lornevex.news.objects.xml.Imgs;
import com.lornevex.news.objects.xml.News;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.objects.xml.Pic;
import com.lornevex.news.objects.xml.Program;
import com.lornevex.news.objects.xml.ProgramContent;
import com.lornevex.news.objects.xml.Sound;
import com.lornevex.news.objects.xml.Video;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class is used to parse the xml files.
 */
public class NewsDataHandlerXMLPullParser {
	/**
	 * To decide the min length of text
	 */
	int minTextLength = 7;
	/**
	 * XML底 URL
	 */
	private String url;
	/**
	 *個封包文件來儲存InputStream
	 */
	private InputStream inputStream;
	/**
	 * XmlPullParser import from org.xmlpull.v1.XmlPullParser;
	 */
	XmlPullParser xpParser;
	
	/**
	 * Constructor
	 */
	public NewsDataHandlerXMLPullParser(){
	}

	/**
	 * Constructor - NewsDataHandlerXMLPullParser
	 * @param url
	 *             XML file URL
	 */
	public NewsDataHandlerXMLPullParser(String url){
		setUrl(url);
		// Connects immediately, so build off the main thread; every parse method closes this
		// stream and opens a fresh one.
		inputStream = getInputStream();
	}
	/**
	 * Returns the current input stream.
	 */
	public InputStream getInputStreamValue(){
		return inputStream;
	}
	/**
	 * Set the URL of the XML file.
	 *
	 */
	public void setUrl(String url){
		this.url = url;
	}

	/**
	 * This function use to parse the XML file to get an instance
	 * of the class Imgs. 參考 class Imgs.java
	 * <p> For example,
	 * 		NewsDataHandlerXMLPullParser newsParser = new NewsDataHandlerXMLPullParser("urlString");</p>
	 * <p>	Imgs imgs = newsParser.parseImgs();</p>
	 * @return imgs
	 *             An instance of class Imgs;
	 * @see Imgs
	 */
	public Imgs parseImgs(){
		Imgs imgs = null;
		ArrayList<Pic> pics = new ArrayList<Pic>();
		Pic tempPic = null;

		try {
			// Reopening per call lets one instance run parseImgs, parseNews, parseAds and
			// parseProgram in any order, each as a separate request. With the no-argument
			// constructor setUrl must come first, or the stream stays null.
			closeInputStream();
			inputStream = getInputStream();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpParser = factory.newPullParser();
			if(inputStream != null){
				xpParser.setInput(inputStream, "utf-8");
				int eventType = xpParser.next();
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){

					}else if(eventType == XmlPullParser.START_TAG){
						// Missing attributes come back as null from getAttributeValue, so Pic
						// fields may be null.
						if(Pic.picString.equalsIgnoreCase(xpParser.getName())){
							tempPic = new Pic(	xpParser.getAttributeValue(null, Pic.titleString), 
											xpParser.getAttributeValue(null, Pic.imageString), 
											xpParser.getAttributeValue(null, Pic.playURLString), 
											xpParser.getAttributeValue(null, Pic.descString) );
						}
					}else if(eventType == XmlPullParser.TEXT){

					}else if(eventType== XmlPullParser.END_TAG){
						if(Imgs.imgsString.equalsIgnoreCase(xpParser.getName())){
							// Pics are gathered from anywhere before the closing imgs tag; without
							// that tag, or on error, the method returns null.
							return (imgs = new Imgs(pics));
						}else if(Pic.picString.equalsIgnoreCase(xpParser.getName())){
							pics.add(tempPic);
						}
					}
					eventType = xpParser.next();
				}
			}
		} catch (Exception e) {
			Log.e("RTI NEWS", e.toString());
		} finally {
			closeInputStream();
		}
		return imgs;
	}

	/**
	 * This function use to parse the XML file to get an instance
	 * of the class News. 參考 class News.java
	 * <p> For example,
	 * 		NewsDataHandlerXMLPullParser newsParser = new NewsDataHandlerXMLPullParser();</p>
	 * <p>	newsParser.setUrl("url");</p>
	 * <p>	News news = newsParser.parseNews();</p>
	 * @return news
	 *             An instance of class News
	 * @see News
	 */
	public News parseNews(){
		
		News news = null;
		ArrayList<NewsContent> tempNewsContents = new ArrayList<NewsContent>();
		ArrayList<Pic> tempPics = null;
		ArrayList<Sound> tempSounds = null;
		ArrayList<Video> tempVideos = null;
		
		NewsContent tempNewsContent = null;
		Pic tempPic = null;
		Sound tempSound = null;
		Video tempVideo = null;
		
		try {
			closeInputStream();
			inputStream = getInputStream();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpParser = factory.newPullParser();
			if(inputStream != null){
				xpParser.setInput(inputStream, "utf-8");

				int eventType = xpParser.next();
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){

					}else if(eventType == XmlPullParser.START_TAG){
						// Built from its attributes; its media and text are filled in until its
						// closing tag.
						if(NewsContent.newsContentString.equalsIgnoreCase(xpParser.getName())){
							tempNewsContent = new NewsContent(	xpParser.getAttributeValue(null, NewsContent.newsURLString), 
															xpParser.getAttributeValue(null, NewsContent.newsTitleString), 
															xpParser.getAttributeValue(null, NewsContent.dateString) );
						}
						// Pics, videos and sounds count only inside a newsContent; their lists are
						// created on first use, so an item without media gets null, not an empty
						// list.
						if(Pic.picString.equalsIgnoreCase(xpParser.getName())){
							if(tempPics == null && tempNewsContent != null) tempPics = new ArrayList<Pic>();
							if(tempNewsContent != null) tempPic = new Pic(	xpParser.getAttributeValue(null, Pic.titleString), 
																			xpParser.getAttributeValue(null, Pic.imageString), 
																			xpParser.getAttributeValue(null, Pic.playURLString), 
																			xpParser.getAttributeValue(null, Pic.descString) );
						}
						if(Video.videoString.equalsIgnoreCase(xpParser.getName())){
							if(tempVideos == null && tempNewsContent != null) tempVideos = new ArrayList<Video>();
							if(tempNewsContent != null) tempVideo = new Video(	xpParser.getAttributeValue(null, Video.playURLString), 
																				xpParser.getAttributeValue(null, Video.titleString) );
						}
						if(Sound.soundString.equalsIgnoreCase(xpParser.getName())){
							if(tempSounds == null && tempNewsContent != null) tempSounds = new ArrayList<Sound>();
							if(tempNewsContent != null) tempSound = new Sound(	xpParser.getAttributeValue(null, Sound.playURLString), 
																				xpParser.getAttributeValue(null, Sound.titleString) );
						}
					}else if(eventType == XmlPullParser.TEXT){
						
						String tempText = xpParser.getText();
						// Text of minTextLength (7) characters or fewer is dropped, which skips
						// indentation between tags: a newline and two tabs (3 characters) is
						// ignored, an 8-character text is passed to setText.
						if(tempNewsContent != null && tempText != null && tempText.length() > minTextLength){
							tempNewsContent.setText(tempText);
						}
					}else if(eventType== XmlPullParser.END_TAG){
						if(News.newsString.equalsIgnoreCase(xpParser.getName())){
							// News exists only once the closing news tag is seen; otherwise, or on
							// error, null is returned. Parsing still continues to the end of the
							// document.
							news = new News(tempNewsContents);
						}
						if(NewsContent.newsContentString.equalsIgnoreCase(xpParser.getName())){
							// Attaches this item's media, then resets the lists so the next
							// newsContent starts with none.
							tempNewsContent.setPic(tempPics);
							tempNewsContent.setVideo(tempVideos);
							tempNewsContent.setSound(tempSounds);
							tempPics = null;
							tempVideos = null;
							tempSounds = null;
							tempNewsContents.add(tempNewsContent);
							tempNewsContent = null;
						}
						if(tempNewsContents != null){
							// Media ended outside a newsContent are skipped because their lists
							// are null there.
							if(tempPics != null && Pic.picString.equalsIgnoreCase(xpParser.getName())){
								tempPics.add(tempPic);
							}
							if(tempVideos != null && Video.videoString.equalsIgnoreCase(xpParser.getName())){
								tempVideos.add(tempVideo);
							}
							if(tempSounds != null && Sound.soundString.equalsIgnoreCase(xpParser.getName())){
								tempSounds.add(tempSound);
							}
						}
					}
					eventType = xpParser.next();
				}
			}
		} catch (Exception e) {
			Log.e("RTI NEWS", e.toString());
		} finally {
			closeInputStream();
		}
		return news;
	}
	
	/**
	 * This function use to parse the XML file to get an instance
	 * of the class Program. 參考 class Program.java
	 * <p> For example,
	 * 		NewsDataHandlerXMLPullParser newsParser = new NewsDataHandlerXMLPullParser();</p>
	 * <p>	newsParser.setUrl("url");</p>
	 * <p>	Program program = newsParser.parseProgram();</p>
	 * @return program
	 *             An instance of class Program
	 * @see Program
	 */
	public Program parseProgram(){
		
		// Always returns a Program, even on failure; contents are set only when the closing
		// program tag is reached.
		Program program = new Program();
		ProgramContent tempProgramContent = null;
		ArrayList<ProgramContent> programContents = new ArrayList<ProgramContent>();
		
		try {
			closeInputStream();
			inputStream = getInputStream();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpParser = factory.newPullParser();
			if(inputStream != null){
				xpParser.setInput(inputStream, "utf-8");
				int eventType = xpParser.next();
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){

					}else if(eventType == XmlPullParser.START_TAG){
						if(ProgramContent.programContentString.equalsIgnoreCase(xpParser.getName())){
							tempProgramContent = new ProgramContent(	xpParser.getAttributeValue(null, ProgramContent.playURLString), 
															xpParser.getAttributeValue(null, ProgramContent.titleString), 
															xpParser.getAttributeValue(null, ProgramContent.pictureString), 
															xpParser.getAttributeValue(null, ProgramContent.shareURLString) );
						}
					}else if(eventType == XmlPullParser.TEXT){
						
					}else if(eventType== XmlPullParser.END_TAG){
						if(ProgramContent.programContentString.equalsIgnoreCase(xpParser.getName())){
							programContents.add(tempProgramContent);
						}
						if(Program.programString.equalsIgnoreCase(xpParser.getName())){
							program.setProgramContents(programContents);
						}
					}
					eventType = xpParser.next();
				}
			}
		} catch (Exception e) {
			Log.e("RTI NEWS", e.toString());
		} finally {
			closeInputStream();
		}
		return program;
	}
	
	/**
	 * This function use to parse the XML file to get an instance
	 * of the class Ad from the first ad tag. 參考 class Ad.java
	 * <p> For example,
	 * 		NewsDataHandlerXMLPullParser newsParser = new NewsDataHandlerXMLPullParser();</p>
	 * <p>	newsParser.setUrl("url");</p>
	 * <p>	Ad ad = newsParser.parseAds();</p>
	 * @return result
	 *             An instance of class Ad
	 * @see Ad
	 */
	public Ad parseAds(){
		// Only the first ad tag is read; with none, or on error, the empty Ad is returned.
		Ad result = new Ad();
		
		try {
			closeInputStream();
			inputStream = getInputStream();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpParser = factory.newPullParser();
			if(inputStream != null){
				xpParser.setInput(inputStream, "utf-8");

				int eventType = xpParser.next();
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){

					}else if(eventType == XmlPullParser.START_TAG){
						if(Ad.adString.equalsIgnoreCase(xpParser.getName())){
							result.setAdURL(	xpParser.getAttributeValue(null, Ad.adURLString));
							result.setImage(	xpParser.getAttributeValue(null, Ad.imageString));
							// Returning here still runs finally, which closes the stream.
							return (result);
						}
					}else if(eventType == XmlPullParser.TEXT){

					}else if(eventType== XmlPullParser.END_TAG){

					}
					eventType = xpParser.next();
				}
			}
		} catch (Exception e) {
			Log.e("RTI NEWS", e.toString());
		} finally {
			closeInputStream();
		}
		return result;
	}
	/**
	 * Return the inputStream if get inputStream successfully.
	 * <p> This might NOT GET the input stream if something else wrong happen.
	 * @return inputStream
	 *             The input stream
	 */
	public InputStream getInputStream(){
		InputStream is = null;
		try {
			// A null or malformed URL, or a failed connection, is logged and yields null.
			URL url=new URL(this.url);
		    is=url.openStream();
		} catch (Exception e) {
			Log.e("RTI NEWS", "NewsDataHandlerXMLPullPaser: getInputStream(): "+e);
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * Closes the current input stream, if any.
	 */
	private void closeInputStream(){
		try {
			// The field keeps pointing at the closed stream until the next getInputStream replaces
			// it.
			if(inputStream != null) inputStream.close();
		} catch (Exception e) {
			Log.e("RTI NEWS", "NewsDataHandlerXMLPullPaser: closeInputStream(): "+e);
		}
	}
	/**
	 * Use to print out original XML content
	 * @return xmlContent
	 *             XML content
	 */
	public Object parseXML(){
		
		StringBuffer strBuf = new StringBuffer();
		try{
			// Checks the current stream before reopening: if the constructor's connection failed
			// it returns empty, while after any parse method the closed stream passes and a fresh
			// one is opened.
			if(inputStream != null){
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpParser = factory.newPullParser();
				closeInputStream();
				inputStream = getInputStream();
				xpParser.setInput(inputStream, "utf-8");
				int eventType = xpParser.next();
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){
						strBuf.append("--- XML START_DOCUMENT ---");
					}else if(eventType == XmlPullParser.START_TAG){
						String strNode=xpParser.getName();
						strBuf.append("\nSTART_TAG: "+strNode);
					}else if(eventType == XmlPullParser.TEXT){
						String strNode=xpParser.getText();
						strBuf.append("\nTEXT: "+strNode);
					}else if(eventType== XmlPullParser.END_TAG){
						String strNode=xpParser.getName();
						strBuf.append("\nEND_TAG: "+strNode);
					}
					eventType = xpParser.next();
				}
			}
		}catch(Exception e){
			Log.e("RTI NEWS", e.toString());
		}finally{
			closeInputStream();
		}
		return strBuf;
	}
	
	public static void main(String[] args) {
    }
	
}
