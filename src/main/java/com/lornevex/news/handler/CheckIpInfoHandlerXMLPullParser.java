package com.lornevex.news.handler;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class is used to parse the xml files.
 */
public class CheckIpInfoHandlerXMLPullParser {
	/**
	 * XML file URL
	 */
	private String url;
	/**
	 * The input stream to hold the XML file.
	 */
	private InputStream inputStream;
	/**
	 * XmlPullParser import from org.xmlpull.v1.XmlPullParser;
	 */
	private XmlPullParser xpParser;
	
	/**
	 * Set the URL of the XML file.
	 * 
	 * @param url
	 *            The XML file URL
	 */
	public void setUrl(String url){
		this.url = url;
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
			URL url=new URL(this.url);
		    is=url.openStream();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * Constructor
	 */
	public CheckIpInfoHandlerXMLPullParser(){
	}

	/**
	 * Constructor - CheckIpInfoHandlerXMLPullParser
	 * @param url
	 *             XML file URL
	 */	
	public CheckIpInfoHandlerXMLPullParser(String url){
		setUrl(url);
		// Opens the connection at construction, so instances must be built off the main thread.
		inputStream = getInputStream();
	}
	
	/**
	 * Returns the first text found inside the given tag.
	 * @param tagName
	 *             The tag to look for
	 * @return xmlContent
	 *             The tag's text
	 */
	public Object parseXML(String tagName){
		
		// The stream is consumed and closed here, so only the first parseXML call on an instance
		// sees content.
		StringBuffer strBuf = new StringBuffer();
		try{
			if(inputStream != null){
				boolean getContent = false;
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpParser = factory.newPullParser();
				xpParser.setInput(inputStream, "utf-8");
				int eventType = xpParser.next();
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_DOCUMENT){
						strBuf.append("--- XML START_DOCUMENT ---");
					}else if(eventType == XmlPullParser.START_TAG){
						if(xpParser.getName().equals(tagName)){
							getContent = true;
						}

					}else if(eventType == XmlPullParser.TEXT){
						String strNode=xpParser.getText();
						// Only the first text after the tag starts is kept, whitespace included;
						// for <a><b>x</b></a> and tag b this yields x.
						if(strBuf.length()==0 && getContent){
							strBuf.append(strNode);
						}
					}else if(eventType== XmlPullParser.END_TAG){
						String strNode=xpParser.getName();
						// Returns at the first closing tag once text is held, whichever tag
						// closes; finally still closes the stream.
						if(strBuf.length()>0 && getContent){
							return strBuf;
						}

					}
					eventType = xpParser.next();
				}
			}
		}catch(Exception e){
			Log.e("RTI NEWS", e.toString());
		}finally{
			closeInputStream();
		}
		// Returns an empty buffer, never null, when the stream failed to open or the tag is
		// absent.
		return strBuf;
	}
	
	/**
	 * Prints out the XML events for debugging.
	 * @return xmlContent
	 *             XML content
	 */
	public Object parseXML(){
		
		// Dumps every tag and text event for inspection; shares the one-shot stream with
		// parseXML(tagName).
		StringBuffer strBuf = new StringBuffer();
		try{
			if(inputStream != null){
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpParser = factory.newPullParser();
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
	
	/**
	 * Closes the input stream read by parseXML.
	 */
	private void closeInputStream(){
		try {
			if(inputStream != null) inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
    }
	
}
