package com.seldevia.app.fss.components.services.smb;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.AsyncAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Appender that forwards each log event to the appender registered for the calling thread.
 * A thread registers a file appender with registerAppender() and releases it with deregisterAppender().
 * Events logged from threads without a registered appender are dropped.
 */
public class ThreadSensitiveAppender extends AppenderSkeleton {
	
	/**
	 * Keyed by thread name, not by the Thread object, so threads sharing a name share one entry.
	 * Hashtable synchronizes each single call.
	 */
	private static Hashtable threadAppenderMap = new Hashtable();
	private static Hashtable sessionAppenderMap = new Hashtable();
	private static ThreadSensitiveAppender sAppender = null;
	private boolean async = false;
	
	/**
	 * Returns the most recently created instance, used to obtain the log directory and layout.
	 * @return the shared appender
	 */
	public static ThreadSensitiveAppender getSingletonAppender(){
		return sAppender;
	}
	
	public ThreadSensitiveAppender() {
		super();
		sAppender = this;
	}
	
	private String logDirectory = null;	

	/**
	 * @return the directory where the per-thread log files are written.
	 */
	public String getLogDirectory() {
		return logDirectory;
	}
	/**
	 * Sets the log directory, appending a file separator if it is missing.
	 * @param logDirectory The log directory where output should be stored.
	 */
	public void setLogDirectory(String logDirectory) {
		// E.g. "/var/log" becomes "/var/log/" on Unix, so a file name can be appended directly. A
		// null argument throws NullPointerException.
		if(!logDirectory.endsWith(System.getProperty("file.separator"))){
			logDirectory+=System.getProperty("file.separator");
		}
		this.logDirectory = logDirectory;
	}

	public void setLayout(Layout layout) {
		super.setLayout(layout);
	}
	
	/**
	 * @return <code>true</code> if the per-thread appenders are wrapped in an AsyncAppender.
	 */
	public boolean isAsync() {
		return async;
	}
	/**
	 * @param async <code>true</code> if an async appender should be used.
	 */
	public void setAsync(boolean async) {
		this.async = async;
	}

	/**
	 * Registers a file appender for the current thread. Any appender previously registered
	 * for this thread is closed first.
	 * @param filename The log file name, relative to the log directory
	 * @throws Exception If the appender is not correctly created / defined.
	 */
	public static void registerAppender(String filename) throws Exception {
		
		// Closing first means a thread never keeps two open appenders.
		deregisterAppender();
		
		// An appender cached for this file name is reused as it is, without the checks below.
		Appender appender = (Appender)sessionAppenderMap.get(filename);
		
		if (appender == null){
			if(sAppender == null) {
				System.out.println("The Appender was not created successfully");
				throw new Exception("The static Appender Object was not created");
			}
			
			if(sAppender.getLogDirectory() == null) {
				System.out.println("The Log Directory was not specified for the Appender");
				throw new Exception("The logDirectory was not defined");
			}
			
			if(sAppender.getLayout() == null) {
				System.out.println("The Layout was not specified for the Appender");
				throw new Exception("The layout was not defined");
			}
	
			try {
				String fullFilePath = sAppender.getLogDirectory() + filename;
				
				// Create the file if it does not exist, otherwise keep the existing one
				File file = new File (fullFilePath);
				if(!file.exists( )){
					file.createNewFile();
				}
				
				// This log4j constructor opens the file in append mode, so existing content is
				// kept.
				appender = new FileAppender(sAppender.getLayout(), fullFilePath);
				if(sAppender.isAsync()){
					// With async set, events are written by the AsyncAppender's own thread.
					AsyncAppender asyncAppender = new AsyncAppender();
					asyncAppender.addAppender(appender);
					appender = asyncAppender;
				}
			} catch (IOException e) {
				// Only the message of the IOException is kept.
				throw  new Exception(e.getMessage());
			}
		}
		// This replaces any mapping for the current thread name.
		threadAppenderMap.put(Thread.currentThread().getName(), appender);
	}
	
	/**
	 * Closes and removes the appender registered for the current thread, if any.
	 */
	public static void deregisterAppender() {
		Object anAppender = threadAppenderMap.get(Thread.currentThread().getName());
		if(anAppender != null){
			((Appender)anAppender).close();
		}
		threadAppenderMap.remove(Thread.currentThread().getName());
	}
	
	/**
	 * Removes the appender stored for the given file name.
	 * @param filename The log file name
	 */
	public static void removeAppender(String filename) {
		sessionAppenderMap.remove(filename);			
	}
	
	/**
	 * @return the appender registered for the current thread, or <code>null</code> if there is none.
	 */
	private static Appender getAppender() {
		try {
			Appender appender = (Appender)threadAppenderMap.get(Thread.currentThread().getName());
	
			return appender; 
		} catch (java.lang.ClassCastException cce) {
			// A non-Appender value in the map is treated as no appender.
			return null;
		}
	}
	
	/**
	 * Passes the event to the appender registered for the current thread, if any.
	 * @param event LoggingEvent
	 */
	public void append(LoggingEvent event) {
		Appender appender = getAppender();
		if(appender != null) {
			// This instance's layout is not applied here; it only configures the file appenders
			// created in registerAppender.
			appender.doAppend(event);
		}
	}

	/**
	 * Per-thread appenders are closed only through deregisterAppender, not here.
	 */
	public void close() {
	}

	public boolean requiresLayout() {
		// registerAppender refuses to create file appenders when no layout is set.
		return true;
	}
}
