/*
 * Binds each call-log entry to an item_record_log row. Each bind loads a circular, white-bordered
 * photo with Glide and sets a title with fallbacks, a short date-time and the recording duration.
 */
package app.calllog;

import app.util.CallerAppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import app.callrecorder.service.GlideRequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.callrecorder.service.image.CircleBorderTransformation;

import java.text.DateFormat;
import java.util.List;

public class CallLogAdapter extends BaseQuickAdapter<CallLogInfo, BaseViewHolder> {

    /**
     * Used for the Glide request, the dp conversion and the unknown-caller string.
     */
    public Context context;

    public CallLogAdapter(List<CallLogInfo> data, Context context) {
        super(R.layout.item_record_log, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, CallLogInfo item) {

        // Each bind builds a new request, and into() on the same ImageView replaces the load still
        // pending for a recycled row.
        GlideRequestBuilder<Bitmap> requestBuilder = CallerAppUtils.glideWith(context).asBitmap();

        // TextUtils.isEmpty treats null as empty, so entries with no photo URI get the default
        // avatar drawable.
        if (TextUtils.isEmpty(item.getContactPhotoUri())) {
            requestBuilder = requestBuilder
                    .load(R.drawable.ic_default_avatar_icon);
        } else {

            requestBuilder = requestBuilder
                    .load(Uri.parse(item.getContactPhotoUri()));
        }
        // DiskCacheStrategy.DATA caches the source image rather than the transformed bitmap; the
        // border is 1 dp converted to pixels, in white.
        requestBuilder
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(context, 1f), Color.WHITE)))
                .into((ImageView) holder.getView(R.id.photo_view));

        // Falls back from name to number to the unknown_caller string; for example, an entry with
        // no name and an empty number shows unknown_caller.
        String title = item.getContactName();
        if (TextUtils.isEmpty(title)) {
            title = item.getContactNumber();
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.unknown_caller);
            }
        }
        holder.setText(R.id.title_view, title);

        long time = item.getDate();
        // format(long) treats the value as milliseconds since the epoch and uses the default
        // locale and time zone, in short date and time styles.
        String date = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT).format(time);
        holder.setText(R.id.time_view, date);

        holder.setText(R.id.duration_view, CallerAppUtils.formatTime(item.getRecordDuration()));
    }
}
