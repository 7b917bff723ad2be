/*
 * AsyncTask that PUTs a local file to a URL over HttpURLConnection and publishes the number of
 * bytes sent as progress. doInBackground hands off to upload, which streams the file and then
 * reads the whole response so the request completes. The returned Exception, or null, becomes the
 * task result.
 */
package com.drabenix.step.photo;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FileUploadTask extends AsyncTask {
   String contentType;
   File file;
   String url;

   public FileUploadTask(String url, File file, String contentType) {
      this.url = url;
      this.file = file;
      this.contentType = contentType;
   }

   // PUTs the file to the given URL; returns the failure, or null on success
   protected Exception upload(Void ... params) {
      HttpURLConnection connection = null;
      InputStream fileStream = null;

      try {
         connection = (HttpURLConnection)new URL(this.url).openConnection();
         connection.setDoInput(true);
         connection.setDoOutput(true);
         connection.setUseCaches(false);
         // Connecting and each read give up after 10 seconds, and the timeout is returned from
         // upload as the failure.
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(10000);
         connection.setRequestMethod("PUT");
         connection.setRequestProperty("Content-Type", this.contentType);
         connection.setRequestProperty("Content-Length", String.valueOf(this.file.length()));
         // S3-style canned ACL header asking the storage server to make the stored object publicly
         // readable.
         connection.setRequestProperty("x-amz-acl", "public-read");
         OutputStream outputStream = connection.getOutputStream();
         fileStream = new FileInputStream(this.file);
         // The file is copied in 1024-byte chunks, and the running total is published after each
         // one, so a 2500-byte file reports 1024, 2048 and then 2500.
         byte[] buffer = new byte[1024];
         long uploaded = 0L;

         while(true) {
            int read = fileStream.read(buffer);
            if(read == -1) {
               break;
            }

            outputStream.write(buffer, 0, read);
            uploaded += read;
            this.publishProgress(new Long[]{uploaded});
         }

         // getInputStream waits for the server's reply and throws for an HTTP error status, which
         // turns a rejected upload into the returned exception.
         InputStream inputStream = connection.getInputStream();
         StringBuffer response = new StringBuffer();

         while(true) {
            int read = inputStream.read();
            if(read == -1) {
               break;
            }

            response.append((char)read);
         }

         fileStream.close();
         outputStream.flush();
         outputStream.close();
         inputStream.close();
         return null;
      } catch (Exception e) {
         e.printStackTrace();
         return e;
      } finally {
         // The file is closed on every path; a failed upload leaves no open handle.
         try {
            if(fileStream != null) {
               fileStream.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         if(connection != null) {
            connection.disconnect();
         }
      }
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.upload((Void[])params);
   }
}
