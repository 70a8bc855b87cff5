/*
 * Unzips one archive into a directory on a background thread and reports progress in two ways: to
 * an optional horizontal progress dialog, and as strings to the context, which must be a Supergirl
 * when it is not null. unzip first sums the declared uncompressed sizes to set the dialog maximum.
 * It then copies each file entry through ProgressReportingOutputStream, whose writes add to the
 * shared byte counter mProgress and publish it. onProgressUpdate turns that counter into a
 * percentage and limits how often "done/total" messages are sent. onPostExecute closes the dialog
 * and sends "over" on success.
 */
package com.galvivia.cjnyx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts the zip at mInput into mOutput off the UI thread, reporting progress to the dialog and
 * to the Supergirl context through zipCompleteCallLua. The result is the number of bytes written,
 * or -1 on failure.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
	   private final File mInput;
	   private final File mOutput;
	   private final ProgressDialog mDialog;
	   private final Context mContext;
	   private boolean mReplaceAll;
	   private final String TAG = "ZipExtractorTask";

	   public ZipExtractorTask(String in, String out, Context context, boolean replaceAll) {
	      super();
	      
	      // The output directory is created here, before the task runs; a failure is only logged,
	      // and unzip still creates each entry's parent directories itself.
	      mInput = new File(in);
	      mOutput = new File(out);
	      if (!mOutput.exists()) {
	         if (!mOutput.mkdirs()){
	        	 Log.e(TAG, "Failed to make directories:" +
	                     mOutput.getAbsolutePath());
	         }
	      }
	      // The dialog exists only when a context is given, so each later non-null dialog check
	      // also means a context is present.
	      if(context != null){
	    	  mDialog = new ProgressDialog(context); 
	      }else{
	    	  mDialog = null;
	      }
	      
	      mContext = context;
	      this.mReplaceAll = replaceAll;
	      
	   }

	   @Override
	   protected Long doInBackground(Void... params) {
	      return unzip();
	   }

	   @Override
	   protected void onPostExecute(Long result) {
	      super.onPostExecute(result);
	      if (mDialog != null && mDialog.isShowing()) {
	         mDialog.dismiss();
	      }
	      // "over" is sent only when the task was neither cancelled nor failed, and has a context.
	      if(!isCancelled() && result >= 0 && mContext != null)
	      {
	    	  ((Supergirl) mContext).zipCompleteCallLua("over");
	      }
	      
	   }

	   @Override
	   protected void onPreExecute() {
	      super.onPreExecute();
	      if (mDialog != null) {
	    	  mDialog.setTitle("aaa");
		      mDialog.setCancelable(false);
		      mDialog.setMessage("bbb");
		      mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		      mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		         
		         public void onCancel(DialogInterface dialog) {
		         }
		      });
		      mDialog.show();
	      }
	   }

	   @Override
	   protected void onProgressUpdate(Integer... values) {
	      super.onProgressUpdate(values);
	      if (mDialog != null) {
	    	  // Two values come only from the start of unzip (0 and the total size) and set the
	    	  // maximum; a single value is the running byte count from
	    	  // ProgressReportingOutputStream.
	    	  if (values.length > 1) {
		           mDialog.setMax(values[1]);
		        } else {
		           mDialog.setProgress(values[0]);
		        }
	    	   // Percentage of bytes written so far, rounded down; for example 300000 of 1000000
	    	   // bytes gives 30.
	    	   int countProgress=(int)Math.floor((float)mProgress/maxProgress*100f);
	    	   if(countProgress>returnProgress)
	    	   {
	    		   returnProgress=countProgress;
	    		   // Messages go out only while the percentage stays below 99; the Supergirl cast
	    		   // is reached only with a non-null dialog, which implies a non-null context.
	    		   if (returnProgress<99) 
		    	        {
		    	        	// For totals under 2048000 bytes only percentages landing exactly on a
		    	        	// multiple of ten are sent, so a jump from 29 to 31 sends nothing.
		    	        	// Larger totals send each newly reached whole percent.
		    	        	if (maxProgress<2048*1000) 
		    	        	{
		    	        		if (returnProgress%10==0) 
		    	        		{
		    	        			((Supergirl) mContext).zipCompleteCallLua(mProgress+"/"+maxProgress);
								}
							}
		    	        	else
		    	        	{
		    	        		((Supergirl) mContext).zipCompleteCallLua(mProgress+"/"+maxProgress);
		    	        	}
						} 
	    	   }
	      }
	   }

	   private long unzip() {
	      long extractedSize = 0L;
	      ZipFile zip = null;
	      Log.d("sgq", "unzip======================");
	      InputStream is = null;
		ProgressReportingOutputStream outStream = null; 
		// Any exception stops extraction, sends "error" to the context and returns -1; the
		// finally block closes whatever is still open.
		try {
			
			
			  zip = new ZipFile(mInput);
			  
	         long uncompressedSize = getOriginalSize(zip);
	         // Passing two values makes onProgressUpdate set the dialog maximum instead of the
	         // progress.
	         publishProgress(0, (int) uncompressedSize);
	         maxProgress = (int) uncompressedSize;
			for (Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				// Directory entries are skipped; the directories they name are created through the
				// parent-directory step below.
				if (entry.isDirectory()) {
					continue;
				}
				boolean containScript=false;
				String entryName=entry.getName();
				Log.d("------ENTRY------", entryName);
				// The nested archive is first written as res/game.zip.tmp, so an existing
				// res/game.zip stays in place until this entry has been fully copied.
				if (entryName.equals("res/game.zip")) { 
					containScript=true;
					entryName=entryName+".tmp";
				} 
				Log.d("------ENTRY------", containScript+entryName);
				File destination = new File(mOutput, entryName); 
				// skip entries whose path would leave the output directory
				if (!destination.getCanonicalPath().startsWith(mOutput.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (!destination.getParentFile().exists()) {
					Log.e(TAG,
							"make=" + destination.getParentFile().getAbsolutePath());

					destination.getParentFile().mkdirs();
				}

				outStream = new ProgressReportingOutputStream(destination);
				is = zip.getInputStream(entry);
				// copy closes outStream itself and returns this entry's byte count; the sum
				// becomes the task result handed to onPostExecute.
				extractedSize += copy(is, outStream);

				// 把主压缩包包内的游戏压缩包 外移
				if (containScript) {

					Log.d("------ENTRY"+"destination"+"------", destination.getAbsolutePath());
					Log.d("------ENTRY"+"mOutput"+"------", mOutput.getAbsolutePath());

					// After the copy, any existing res/game.zip is deleted and the .tmp file is
					// renamed to take its name.
					File oldGameZip = new File(mOutput.getAbsolutePath()+File.separator+"res"+File.separator+"game.zip");
					Log.d("------ENTRY"+"tmpFile"+"------", oldGameZip.exists()+"");
					if (oldGameZip.exists()) {
						oldGameZip.delete();
					}

					destination.renameTo(new File(mOutput
							.getAbsolutePath()+ File.separator+"res"+File.separator, "game.zip"));

					Log.d("------ENTRY"+"destination"+"------", destination.exists()+"");
					
					File gameZip = new File(mOutput.getAbsolutePath()+ File.separator+"res"+File.separator+"game.zip");										
					Log.d("------ENTRY"+"tmpFile2_Path"+"------", gameZip.getAbsolutePath());
					Log.d("------ENTRY"+"tmpFile2"+"------", gameZip.exists()+"");
				}

				outStream.close();
			}
		} catch (Exception e) {
			if (mContext != null) {
				((Supergirl) mContext).zipCompleteCallLua("error");
			}
			extractedSize = -1L;
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (outStream != null)
					outStream.close();
				if (zip != null)
					zip.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	      Log.d(TAG,"extractedSize:"+extractedSize);
	      return extractedSize;
	   }

	   private long getOriginalSize(ZipFile file) {
	      Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) file.entries();
	      long originalSize = 0L;
	      while (entries.hasMoreElements()) {
	         ZipEntry entry = entries.nextElement();
	         // getSize returns -1 when the size is unknown; such entries add nothing, so the total
	         // can be smaller than the bytes actually written.
	         if (entry.getSize() >= 0) {
	            originalSize += entry.getSize();
	         }
	      }
	      return originalSize;
	   }

	   /**
	    * Adds every byte passed to the three-argument write to mProgress, across all entries of
	    * the archive, and publishes the new count as a single value; BufferedOutputStream in copy
	    * calls this with its buffered blocks.
	    */
	   private final class ProgressReportingOutputStream extends
	         FileOutputStream {

	      public ProgressReportingOutputStream(File file)
	            throws FileNotFoundException {
	         super(file);

	      }

	      @Override
	      public void write(byte[] buffer, int byteOffset, int byteCount)
	            throws IOException {
	         super.write(buffer, byteOffset, byteCount);
	         mProgress += byteCount;
	         publishProgress(mProgress);
	      }

	   }

	   /**
	    * Copies in 8 KB blocks and closes both streams. An IOException is printed and thrown on, so
	    * that extraction stops.
	    */
	   private int copy(InputStream input, OutputStream output) throws IOException {
	      byte[] buffer = new byte[1024 * 8];
	      BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
	      BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 8);
	      int count = 0, n = 0;
	      try {
	         while ((n = in.read(buffer, 0, 1024 * 8)) != -1) {
	            out.write(buffer, 0, n);
	            count += n;
	         }
	         out.flush();
	      } catch (IOException e) {
	         e.printStackTrace();
	         throw e;
	      } finally {
	         try {
	            out.close();
	         } catch (IOException e) {
	            e.printStackTrace();
	         }
	         try {
	            in.close();
	         } catch (IOException e) {
	            e.printStackTrace();
	         }
	      }
	      return count;
	   }

	   /**
	    * Running byte total for the whole archive, written on the background thread by
	    * ProgressReportingOutputStream and read in onProgressUpdate.
	    */
	   private int mProgress=0;
	   /**
	    * Total declared uncompressed size from getOriginalSize, the denominator of the percentage.
	    */
	   private int maxProgress;
	   /**
	    * Last percentage accepted by onProgressUpdate; starting at 1 means 0 and 1 percent are
	    * never sent.
	    */
	   private int returnProgress=1;



}
