/*
 * Shows either the user agreement or the privacy agreement, chosen by the "agreement_type" intent
 * extra, and renders the returned HTML in a WebView. onCreate sets the title and asks the
 * presenter for the text. When the user-agreement callback delivers content, setWebDetail undoes
 * entity escaping with detectHtml and parses the result with Jsoup. It then forces every img and
 * video to full width with automatic height and loads the rewritten document.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.mvp.AgreementBean;
import com.evnotro.technology.utils.Tools;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AgreementActivity extends BaseImplActivity {

    private TextView  tv_agreement_title;
    private WebView   web_agreement_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        tv_agreement_title = (TextView) findViewById(R.id.tv_agreement_title);
        web_agreement_detail = (WebView)findViewById(R.id.web_agreement_detail);
        // A missing extra defaults to 0, the user agreement; any value other than 0 or 1 leaves
        // the title empty and sends no request.
        int agreement_type = getIntent().getIntExtra("agreement_type", 0);
        if (agreement_type == 0) {
            tv_agreement_title.setText("用户协议");
            mPresenter.getUserAgreement(Tools.getInstance().getUserToken());
        } else if(agreement_type == 1){
            tv_agreement_title.setText("隐私协议");
            mPresenter.getPrivateAgreement(Tools.getInstance().getUserToken());
        }
    }

    @Override
    public void getUserAgreementSuccess(AgreementBean agreementBean) {
        super.getUserAgreementSuccess(agreementBean);
        // A null bean or empty content leaves the WebView blank.
        if (agreementBean != null && !TextUtils.isEmpty(agreementBean.getContent())) {
            setWebDetail(agreementBean.getContent());
        }
    }

    /**
     * 将图片和视频调整为全宽后加载到 WebView
     */
    private void setWebDetail(String contentDetailInfo) {
        contentDetailInfo = detectHtml(contentDetailInfo);
        Document document;
        // When escaped markup survives one decoding pass, for example text escaped twice,
        // Html.fromHtml decodes that layer and drops existing tags, and its plain-text output is
        // what Jsoup parses as markup.
        if (contentDetailInfo.contains("&lt;")) {
            document = Jsoup.parse(Html.fromHtml(contentDetailInfo).toString());
        }else {
            document = Jsoup.parse(contentDetailInfo);
        }
        Elements image = document.getElementsByTag("img");   //可以利用getElementsByTag获取对应标签
        Elements video = document.getElementsByTag("video");   //可以利用getElementsByTag获取对应标签
        if(image.size()!=0){
            for (Element element : image){
                // Setting style overwrites any inline style the element had, so earlier fixed
                // sizes no longer apply and the media scale to the WebView width.
                element.attr("width", "100%");
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        if(video.size()!=0){
            for (Element element : video){
                element.attr("width", "100%");
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        // Jsoup.parse wraps fragments in html, head and body, so this string is a complete page.
        String newDetail = document.toString();
        // loadDataWithBaseURL accepts the raw markup without percent or base64 encoding; with a
        // null base URL, relative media paths are not resolved against any site.
        web_agreement_detail.loadDataWithBaseURL(null, newDetail, "text/html", "utf-8", null);
    }

    // 还原被转义的 HTML 字符
    private String detectHtml(String str) {
        // Order matters because "&amp;" is decoded first. For example, "&amp;lt;p&amp;gt;" becomes
        // "&lt;p&gt;" and then "<p>".
        if (str.contains("&amp;")) {
            str = str.replace("&amp;", "&");
        }
        if (str.contains("&lt;")) {
            str = str.replace("&lt;", "<");
        }
        if (str.contains("&#39;")) {
            str = str.replace("&#39;", "'");
        }
        if (str.contains("&gt;")) {
            str = str.replace("&gt;", ">");
        }
        if (str.contains("&nbsp;")) {
            str = str.replace("&nbsp;", " ");                      //处理方式是替换掉
        }
        if (str.contains("&amp;nbsp;")) {
            str = str.replace("&amp;nbsp;", " ");                      //处理方式是替换掉
        }
        return str;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_agreement;
    }
}
