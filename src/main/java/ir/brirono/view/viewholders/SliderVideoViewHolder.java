/*
 * Keeps one slider page's root layout and web view, found once from the item view, for an adapter
 * to load a video into when binding.
 */
package ir.brirono.view.viewholders;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brirono.R;

public class SliderVideoViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout layoutRoot;
    public WebView webView;
    public SliderVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        webView = itemView.findViewById(R.id.webView);
    }
}
