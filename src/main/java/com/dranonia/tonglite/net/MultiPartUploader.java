/*
 * Builds a multipart/form-data POST to the file server's upload page and runs it on an AsyncTask.
 * Callers put text fields and files into two insertion-ordered maps, may show a progress dialog
 * with addProgress, then execute the task. doInBackground calls executeApi, which writes every
 * field part, then every file part, then the closing boundary; it reads the body into mResponse
 * and returns the HTTP status. JSON is parsed only for status 200, and onPostExecute hands it to
 * the registered callback or shows a network alert. cancel sets a volatile flag that the write
 * steps check, disconnecting and skipping the response.
 */
package com.dranonia.tonglite.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.FileLinkHelper;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.NetworkErrorAlert;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * The String arguments given to execute are not read; the task result is the parsed JSON response,
 * or null on any failure.
 */
public class MultiPartUploader extends AsyncTask<String,Integer,JSONObject> {
    private Activity mContext;
    private URL connectURL;
    private StringBuffer executeUrlLog;

    private InterfaceSet.HttpConnectionCallback mConnectionCallback;
    static String serviceDomain = Constants.FILE_SERVER_URL;
    /**
     * Built once at class load from the file server base URL, so every instance posts to the same
     * endpoint.
     */
    static String postUrl = serviceDomain+"/proc/t3file_upload.asp";
    static String CRLF = "\r\n";
    static String twoHyphens = "--";
    /**
     * Every part opens with "--" plus this boundary plus CRLF, and the body ends with "--"
     * boundary "--" CRLF, so the text must not occur inside any part body.
     */
    static String boundary =  "****t*o*n*g*l*i*t*e****";

    private HttpURLConnection conn;
    /**
     * Opened by executeApi before any part is written; writeFormField and writeFileField use it
     * and assume it is already open.
     */
    private DataOutputStream dataStream = null;
    /**
     * 1024 * 1024 * 5 = 5,242,880 bytes. This caps both the file copy chunk size and the
     * response read.
     */
    private int maxBufferSize = 1024 * 1024 * 5;

    /**
     * LinkedHashMap keeps insertion order, so parts go out in the order they were added; adding a
     * key again replaces its value but keeps its first position.
     */
    private LinkedHashMap<String, String> mFieldMap;
    private LinkedHashMap<String, File> mFileMap;

    /**
     * Set once any File parameter is added; only then does executeApi write the file parts.
     */
    private boolean isExistFile = false;
    /**
     * Stays 0 on a fresh instance if an exception occurs before the status is read, and
     * doInBackground treats 0 as failure.
     */
    private int mResponseCode = 0;

    private String mResponse;
    private StringBuilder mLogStrbuilder=null;
    private TongAcaApplication mTongAcaApplication;
    private TongAcaApplication.CustomDialog mDialog;

    /**
     * Volatile so that a cancel() made on another thread is seen by the background loops in
     * executeApi and the write helpers.
     */
    private volatile boolean mIsCancelRequest=false;

    /**
     * @param context     : 호출하는 액티비티
     */
    public MultiPartUploader(Activity context){
        mContext = context;
        isExistFile = false;
        executeUrlLog = new StringBuffer();
        mFieldMap = new LinkedHashMap<String, String>();
        mFileMap = new LinkedHashMap<String, File>();

        mLogStrbuilder = new StringBuilder();
        // Used only for logging: executeApi appends each field as a query-style pair after the
        // URL.
        mLogStrbuilder.append(postUrl);
    }
    public void addProgress(Activity context) {
        addProgress(context, true);
    }
    public void addProgress(Activity context,boolean isShow) {
        // This shared static counter is incremented on every call, even when isShow is false.
        TongAcaApplication.CALL_API_DIALOG_CNT++;
        mContext = context;
        mTongAcaApplication  = (TongAcaApplication) mContext.getApplicationContext();

        // The application may return no dialog; the cancel listener is attached only when one
        // exists. Cancelling the dialog only dismisses it and does not set mIsCancelRequest.
        mDialog = mTongAcaApplication.showNetworkDialog(mContext,isShow);
        if(mDialog != null) {
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mTongAcaApplication.dismissNetworkDialog();
                }
            });
        }
    }
    public void dismiss() {
        // mTongAcaApplication is set only by addProgress, so without that call this does nothing.
        if (mTongAcaApplication != null) {
           mTongAcaApplication.dismissNetworkDialog();
        }
    }
    public void addCmd(String value) {
        setDefault();
        // Stored under "cmd", replacing any earlier cmd value.
        mFieldMap.put("cmd", value);
        for (Map.Entry<String, String> entry : mFieldMap.entrySet()) {
        }
        LogUtil.d("HttpURLConnection", "addParameter => cmd : " + value);
    }
    public void addFileType(String value){
        mFieldMap.put("file_type",value);
        LogUtil.d("HttpURLConnection","addParameter => file_type : "+value);
    }
    /**
     *
     * @param key       : RequestField이름
     * @param value     : RequestField 값
     */
    public void addParameter(String key,Object value){

        // File values become file parts; every other value is turned into text with
        // String.valueOf, so a null value is sent as "null".
        if(value instanceof File){
            mFileMap.put(key, (File) value);
            isExistFile = true;
        }else{
            mFieldMap.put(key, String.valueOf(value));
        }
        LogUtil.d("HttpURLConnection","addParameter => "+key+" : "+value);
    }

    /**
     * Runs synchronously on the calling thread and returns the HTTP status. IO and other
     * exceptions are logged and swallowed, and the finally block disconnects in every case.
     */
    public int executeApi(){

        try {
            connectURL = new URL(postUrl);

            conn = (HttpURLConnection) connectURL.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);//ouputStream사용
            conn.setUseCaches(false); //캐시사용안함

            // 6000 ms for the connect and for each read.
            conn.setConnectTimeout(1000 *  6 );
            conn.setReadTimeout(1000 *  6  );

            conn.setRequestMethod("POST");
            // getResponse unwraps the body with GZIPInputStream only when the server answers with
            // a gzip Content-Encoding.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.connect();
            dataStream = new DataOutputStream(conn.getOutputStream());
            int i = 0;
            for(String key : mFieldMap.keySet()) {
                String _valKey = new String(key);
                String _valVal = new String(mFieldMap.get(key));
                // DataOutputStream.writeBytes keeps only the low byte of each char. Re-decoding
                // the UTF-8 bytes as ISO-8859-1 yields one char per byte, so the wire carries real
                // UTF-8; a Korean syllable becomes three chars and is written as its three UTF-8
                // bytes.
                String value = new String(_valKey.getBytes("UTF-8"), "ISO-8859-1");
                String val = new String(_valVal.getBytes("UTF-8"), "ISO-8859-1");
                writeFormField(value, val);
                // The first field gets "?" and later ones "&"; fields cmd=a and file_type=b log as
                // url?cmd=a&file_type=b.
                if(i > 0){
                    mLogStrbuilder.append("&"+key+"=" +_valVal);
                }else{
                    mLogStrbuilder.append("?"+key+"=" +_valVal);
                }
                i++;
            }
                // Write the files, their form field IDs, and their filenames

            if (isExistFile) {
                for (String key : mFileMap.keySet()) {
                    File file = mFileMap.get(key);

                    String fileName = file.getName();
                    // The same byte-per-char re-encoding as the fields, because the filename goes
                    // into the part header through writeBytes.
                    fileName = new String(fileName.getBytes("UTF-8"), "ISO-8859-1");

                    String value = new String(key);
                    String file_type = FileLinkHelper.getContentType(fileName);

                    FileInputStream stream = new FileInputStream(file);
                    // writeFileField rethrows any failure as a RuntimeException, which ends the
                    // loop and is logged by the catch blocks below.
                    writeFileField(value, fileName, file_type, stream);
                    stream.close();

                    // File entries always use "&", even when there were no text fields.
                    mLogStrbuilder.append("&"+key+"="+new String(fileName));
                }
            }

            // End of multiparts
            if(mIsCancelRequest){
                conn.disconnect();
            }else {
                dataStream.writeBytes(twoHyphens + boundary + twoHyphens + CRLF);
                dataStream.flush();
                dataStream.close();
                dataStream = null;

                LogUtil.getInstance().setApiLogBuffer("<'br'>[START] -> " + mLogStrbuilder.toString() + "<'br'>==================================<'br'>");
                LogUtil.d("HttpURLConnection", "Request URL LOG => " + mLogStrbuilder.toString());
                LogUtil.d("HttpURLConnection", "Request URL => " + conn.getURL());
                LogUtil.d("HttpURLConnection", "Request URL => " + conn.getRequestMethod());
                LogUtil.d("HttpURLConnection", "Request URL => " + conn.getHeaderFields());
                LogUtil.d("HttpURLConnection", "***********전송완료***********");

                // The body is read before the status; HttpURLConnection throws on getInputStream
                // for error statuses, and getResponse then returns "".
                mResponse = getResponse(conn);
                mResponseCode = conn.getResponseCode();
                LogUtil.d("HttpURLConnection", "response Code = "+mResponseCode);
                LogUtil.d("HttpURLConnection", "Response Message => " + conn.getResponseMessage());
                LogUtil.d("HttpURLConnection", "response = "+mResponse);

                executeUrlLog.append("\n***********전송완료***********\n");
                executeUrlLog.append("\nresponseCode = "+mResponseCode+"\n");
                executeUrlLog.append("\n"+mResponse+"\n");

                // Builds a status line and one line per header, with the values joined by ":", for
                // the debug log.
                StringBuilder sb = new StringBuilder();
                sb.append(conn.getResponseCode()).append(" ").append(conn.getResponseMessage()).append("\n");
                Map<String, List<String>> map = conn.getHeaderFields();
                for (String k : map.keySet()) {
                    sb.append(k);
                    List<String> values = map.get(k);
                    for (int j = 0; j < values.size(); j++) {
                        sb.append(":" + values.get(j));
                    }
                    sb.append("\n");
                }
                LogUtil.d("HttpURLConnection", sb.toString());
            }
        } catch (MalformedURLException ex) {
            LogUtil.e("error: " + ex.getMessage());
        } catch (IOException ioe) {
            LogUtil.e("error: " + ioe.getMessage());
        }catch (Exception e){
            LogUtil.e("error: " + e.getMessage());
        } catch (Throwable t) {
        } finally {
            try {
                if(conn!=null){
                    conn.disconnect();
                }
            } catch (Exception e) {}
        }

        return mResponseCode;
    }

    public void cancel() {
        // Only sets the flag; any work already in progress stops at the next check in the write
        // steps or executeApi.
        mIsCancelRequest = true;
    }

    private String getResponse(HttpURLConnection conn) {
        String responseResult = "";
        byte[] b;
        try {
            if (conn.getInputStream() != null) {
                DataInputStream dis = new DataInputStream("gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream());
                // The full 5,242,880-byte buffer is allocated whatever the body's length.
                int bufferSize = maxBufferSize;
                b = new byte[bufferSize];
                // This reads until end of stream, up to maxBufferSize bytes. The bytes are decoded with
                // the platform default charset.
                int len = 0, n;
                // For example, a 12,000-byte body arriving as reads of 8,192 and 3,808 bytes
                // leaves len at 12,000. The loop stops when read returns -1 or when the buffer is
                // full, so anything past the cap stays unread.
                while (len < bufferSize && (n = dis.read(b, len, bufferSize - len)) > 0) {
                    len += n;
                }
                dis.close();
                conn.getResponseCode();
                if (len > 0) {
                    responseResult = new String(b, 0, len);
                }
            }
        } catch (Exception e) {
            LogUtil.e("getResponse :  " + e);
        }
        return responseResult;
    }

    /**
     * Reads the raw stream one byte at a time and casts each byte to a char, so multi-byte UTF-8
     * text and gzip bodies are not decoded.
     */
    private String getResponseOrig(HttpURLConnection conn){
        String response;

        InputStream responseStream = null;

        try {
            responseStream = conn.getInputStream();

            StringBuffer b = new StringBuffer();
            int ch;

            while ((ch = responseStream.read()) != -1) {
                b.append((char) ch);
            }

            response = b.toString();
        } catch (Exception e) {
            response = "";
            LogUtil.e("MultiPartUploader: " + e);
        }finally {
            if(responseStream!=null){
                try{
                    responseStream.close();
                }catch(Exception e){

                    e.printStackTrace();
                }
            }
        }
        return response;
    }
    /**
     * Sends the result data as a form field
     */
    private void writeFormField(String key, String value) {
        // write the form fieldname
        // write the value of the form field

        try
        {
            // Checked before each field. Once the flag is set, this and every later field return
            // without writing.
            if(mIsCancelRequest){
                conn.disconnect();
                return;
            }
            // A part is laid out as delimiter line, Content-Disposition header, blank line, value,
            // CRLF. Key and value must already be byte-per-char strings.
            dataStream.writeBytes(twoHyphens + boundary + CRLF);
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + CRLF);
            dataStream.writeBytes(CRLF);
            dataStream.writeBytes(value);
            dataStream.writeBytes(CRLF);
        }catch (Exception e){
            LogUtil.e("MultiPartUploader.writeFormField: " + e.getMessage());
        }
    }

    /**
     * Sends the result data as a file upload
     */
    private void writeFileField(String key, String filename, String contentType,
                                FileInputStream content) {

        try
        {
            // Like a field part, but the header also carries the filename and a Content-Type line
            // taken from the file name.
            dataStream.writeBytes(twoHyphens + boundary + CRLF);
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\";filename=\"" + filename + "\"" + CRLF);
            dataStream.writeBytes("Content-Type: " + contentType + CRLF);
            //file write start -
            dataStream.writeBytes(CRLF);
            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            // The chunk size comes from available(), capped at maxBufferSize. A 3,000,000-byte
            // file gets one 3,000,000-byte buffer; a 12 MB file is sent in 5,242,880-byte chunks.
            // When available() reaches 0, a read of length 0 returns 0 and the loop ends.
            bytesAvailable = content.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            // read file and write it into form...
            bytesRead = content.read(buffer, 0, bufferSize);

            while (bytesRead > 0)
            {
                // A cancel in the middle of a file disconnects and leaves the loop; the trailing
                // CRLF write that follows then runs on the disconnected stream.
                if(mIsCancelRequest){
                    conn.disconnect();
                    break;
                }
                dataStream.write(buffer, 0, bytesRead);
                bytesAvailable = content.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = content.read(buffer, 0, bufferSize);
            }
            //file write end
            dataStream.writeBytes(CRLF);
        }catch(Exception e){
            LogUtil.e("MultiPartUploader.writeFormField: got: " + e.getMessage());
            // Rethrowing stops executeApi from writing the remaining parts.
            throw new RuntimeException(e);
        }
    }

    private void setDefault(){

    }

    /**
     * Registers the receiver of onPostExecute's results; with none set, results are dropped
     * silently, though the failure alert still shows.
     */
    public void HttpConnectionCallback(InterfaceSet.HttpConnectionCallback callback){
        mConnectionCallback = callback;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
    @Override
    protected JSONObject doInBackground(String... args) {
        JSONObject mResult = null;
        int anInt = executeApi();
        // Any status other than 200, or an empty body, leaves the result null, which onPostExecute
        // reports as a network failure.
        if(anInt == 200 && !FormatUtil.isNullorEmpty(mResponse)){
            mResult =JSONUtil.createObject(mResponse);
        }
        return mResult;
    }
    @Override
    protected void onPostExecute(JSONObject   result) {
        super.onPostExecute(result);

        // A cancelled request gets neither a callback nor an alert.
        if(mIsCancelRequest){
            LogUtil.d("HttpURLConnection", "***********CANCEL REQUEST***********");
        }else {
            if(result != null) {
                if (mConnectionCallback != null) {
                    // Missing keys default to -1 for returnCode and "" for returnMessage.
                    int returnCode = JSONUtil.getInteger(result, "returnCode", -1);
                    String message = JSONUtil.getString(result, "returnMessage", "");
                    mConnectionCallback.resultSuccess(returnCode, message, result);
                }
            }else{
                // The alert is shown whether or not a callback is registered; the callback then
                // receives a null result and the network_connect_fail string.
                NetworkErrorAlert.getInstance().showAlertOK(mContext);
                if (mConnectionCallback != null) {
                    mConnectionCallback.resultFailure(result,mContext.getResources().getString(R.string.network_connect_fail));
                }
            }
        }
    }


}
