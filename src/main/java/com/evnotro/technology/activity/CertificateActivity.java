/*
 * Downloads and shows a course certificate PDF. initialData reads the course ID and whether to
 * show the time label, initView uses that flag, and getRequestData asks the presenter for the
 * certificate. The success callback passes the PDF URL to showCertificate. A worker thread opens
 * an HTTP GET, stores the response stream in inputStream and messages handler on the main thread,
 * which hands the stream to PDFView; the progress dialog closes when loading completes or on the
 * failure message.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.mvp.CertificateBean;
import com.evnotro.technology.mvp.ExamItemParam;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CertificateActivity extends BaseImplActivity {

    private TextView  tv_certificate_time;
    private PDFView   web_pdf_detail;
    private boolean   isShowTime;
    private String    courseID;
    private InputStream    inputStream;
    /**
     * Never assigned here, so it stays 0 and the viewer opens at the first page.
     */
    private int       pageNumber;
    /**
     * Built on the main thread, so messages from the download thread are handled where PDFView may
     * be used. Any what other than 3, here 0, means inputStream is ready.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 3 means the download failed.
            if (msg.what == 3) {
                dismissProgressDialog();
                showToast("出现异常");
                return;
            }
            web_pdf_detail.fromStream(inputStream)  //设置pdf文件地址
                    .defaultPage(pageNumber)         //设置默认显示第1页
                    .onLoad(onLoadCompleteListener) //设置加载监听
                    .enableAnnotationRendering(true)//渲染注释
                    .scrollHandle(new DefaultScrollHandle(CertificateActivity.this))
                    .spacing(10)        // in dp
                    .load();

        }
    };

    OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            // Closes the dialog opened in showCertificate. A failed download closes it in the
            // handler instead.
            dismissProgressDialog();
            String meta = "nbPages:"+nbPages;
            Logger.loge(meta,meta);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getRequestData() {
        showProgressDialog();
        mPresenter.getCertificate(Tools.getInstance().getUserToken(), new ExamItemParam(courseID));
    }

    @Override
    protected void initialData() {
         isShowTime = getIntent().getBooleanExtra("showCertificate", false);
         courseID = getIntent().getStringExtra("courseID");
    }

    @Override
    public void getCertificateSuccess(CertificateBean certificateBean) {
        super.getCertificateSuccess(certificateBean);
        dismissProgressDialog();
        // If info is null nothing loads, and the dialog just dismissed stays closed.
        if (certificateBean.getInfo() != null) {
            showCertificate(certificateBean.getInfo().getCertificate_pdf());
        }
    }

    private void showCertificate(String path) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed URL throws MalformedURLException, which is an IOException, so it
                    // also ends in message 3.
                    URL url = new URL(path); //建立一个URL对象
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // The stream is kept in a field rather than read here; the handler reads it
                    // after the message arrives, and the message queue hands it over between
                    // threads.
                    inputStream = conn.getInputStream();
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    @Override
    protected void initView() {
        tv_certificate_time = (TextView) findViewById(R.id.tv_certificate_time);
        web_pdf_detail = (PDFView) findViewById(R.id.web_pdf_detail);
        // Depends on initialData having set isShowTime before this runs.
        if (isShowTime) {
            tv_certificate_time.setVisibility(View.VISIBLE);
        }else {
            tv_certificate_time.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_certificate;
    }
}
