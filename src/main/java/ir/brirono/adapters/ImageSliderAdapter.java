/*
 * Fills a RecyclerView slider with three kinds of pages chosen from each SliderModel's type:
 * images of one animation, post covers, and videos played in a WebView. getItemViewType maps the
 * type to an int code, onCreateViewHolder inflates the layout and holder for that code, and
 * onBindViewHolder dispatches on the holder's class. The animationID given at construction is part
 * of every image URL, so one adapter serves the images of a single animation.
 */
package ir.brirono.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.brirono.R;
import ir.brirono.datamodel.SliderModel;
import ir.brirono.datamodel.SliderType;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.view.viewholders.ImageSliderViewHolder;
import ir.brirono.view.viewholders.SliderVideoViewHolder;
import ir.brirono.view.viewholders.SliderViewHolder;

import java.util.ArrayList;

public class ImageSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<SliderModel> sliders = new ArrayList<>();
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; both must keep the same
     * numbers.
     */
    private int IMAGE_VIEW = 0;
    private int VIDEO_VIEW = 1;
    private int SLIDER_VIEW = 2;

    Activity activity;
    String animationID;
    ImageSliderCallBack imageSliderCallBack;

    public ImageSliderAdapter(ArrayList<SliderModel> sliders, Activity activity, String animationID, ImageSliderCallBack imageSliderCallBack) {
        this.sliders = sliders;
        this.activity = activity;
        this.animationID = animationID;
        this.imageSliderCallBack = imageSliderCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Image and post-cover pages share one layout but use different holder classes, which is
        // how onBindViewHolder tells them apart.
        if (viewType == IMAGE_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_row, parent, false);
            return new ImageSliderViewHolder(view);
        } else if (viewType == SLIDER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_row, parent, false);
            return new SliderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_video_row, parent, false);
            return new SliderVideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ImageSliderViewHolder) {
            final ImageSliderViewHolder viewHolder = (ImageSliderViewHolder) holder;
            String imageUrl = ConnectionProvider.BASE_URL + "animations/";
            // With animationID "a1" and slider id "s1", a processed image loads
            // "animations/a1-images-s1-large.jpg"; otherwise it loads
            // "animations/a1/images/s1.jpg". An upload value, if present, is added as a query
            // string so a changed image gets a new URL.
            if (sliders.get(position).getImageProcessedAt() != null)
                imageUrl += animationID + "-images-" + sliders.get(position).get_id() + "-large.jpg";
            else
                imageUrl += animationID + "/images/" + sliders.get(position).get_id() + ".jpg";
            if (sliders.get(position).getImageUploadedAt() != null)
                imageUrl += "?" + sliders.get(position).getImageUploadedAt();

            Glide.with(activity).
                    load(imageUrl).
                    into(viewHolder.imageSlider);
        } else if (holder instanceof SliderViewHolder) {
            final SliderViewHolder viewHolder = (SliderViewHolder) holder;
            // Post covers are addressed by the slider's own id under "posts/" and get no query
            // string.
            Glide.with(activity).
                    load(ConnectionProvider.BASE_URL + "posts/" + sliders.get(position).get_id() + "/view/cover.jpg").
                    into(viewHolder.imageSlider);
        } else if (holder instanceof SliderVideoViewHolder) {
            final SliderVideoViewHolder viewHolder = (SliderVideoViewHolder) holder;

            // Each bind turns off WebView caching and turns on DOM storage and JavaScript, so the
            // embedded player page loads fresh and can run its scripts.
            viewHolder.webView.getSettings();
            viewHolder.webView.setBackgroundColor(ContextCompat.getColor(activity, R.color.background));
            viewHolder.webView.getSettings().setAppCacheEnabled(false);
            viewHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            viewHolder.webView.getSettings().setDomStorageEnabled(true);
            viewHolder.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            viewHolder.webView.getSettings().setUseWideViewPort(false);

            WebSettings ws = viewHolder.webView.getSettings();
            ws.setJavaScriptEnabled(true);
            viewHolder.webView.getSettings().setAllowFileAccess(true);

            // Hardware layering is used from KitKat on; older releases fall back to a software
            // layer.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                viewHolder.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            else
                viewHolder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            viewHolder.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                }

                @Override
                public void onReceivedTitle(WebView view, final String title) {
                }
            });

            // Page scripts can reach this object as "android"; from API 17 on, only methods
            // annotated @JavascriptInterface are callable from them.
            viewHolder.webView.addJavascriptInterface(new MyJavaScriptInterface(), "android");

            // Setting a plain WebViewClient keeps page navigation inside this WebView instead of
            // handing links to an external browser.
            viewHolder.webView.setWebViewClient(new WebViewClient());
            // Aparat links are turned into their embeddable player URL
            String fullUrl = sliders.get(position).getLink();
            if (fullUrl.contains("aparat.com/v/")) {
                String videoHash = fullUrl.substring(fullUrl.indexOf("aparat.com/v/") + "aparat.com/v/".length());
                if (videoHash.contains("/")) {
                    videoHash = videoHash.substring(0, videoHash.indexOf("/"));
                }
                viewHolder.webView.loadUrl("https://www.aparat.com/video/video/embed/videohash/" + videoHash + "/vt/frame");
            }
        }
    }

    @Override
    public int getItemCount() {
        return sliders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getType() must be non-null; VIDEO gives 1, SLIDER gives 2, and any other type gives 0.
        if (sliders.get(position).getType().equals(SliderType.VIDEO))
            return VIDEO_VIEW;
        else if (sliders.get(position).getType().equals(SliderType.SLIDER))
            return SLIDER_VIEW;
        else
            return IMAGE_VIEW;
    }

    /**
     * Receives a string from page script through the "android" bridge; the body takes no action on
     * it.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void onUrlChange(String s) {

        }
    }

    /**
     * Callback that carries an image id; the adapter keeps it in a field given at construction.
     */
    public interface ImageSliderCallBack {
        void onImageClick(String imageId);

    }
}
