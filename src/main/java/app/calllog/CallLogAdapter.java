package app.calllog;

import app.util.u;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import app.callrecorder.service.GlideRequestBuilder;

import e.f.a.q.m.j_2;

import e.f.a.u.e_2;

import e.g.a.a.a.b_2;
import e.g.a.a.a.g_2;

import app.callrecorder.service.image.CircleBorderTransformation;

import java.text.DateFormat;
import java.util.List;

/**
 * Binds one call-log row: the avatar, a display title, the call time and the recorded duration.
 */
public class CallLogAdapter extends b_2<CallLogInfo, g_2> {

    public Context context;

    public CallLogAdapter(List<CallLogInfo> data, Context context) {
        super(R.layout.item_call_log, data);
        this.context = context;
    }

    @Override
    public void a(g_2 holder, CallLogInfo item) {

        GlideRequestBuilder<Bitmap> requestBuilder = u.m(context).b();

        // With no photo URI (null or empty), the default avatar drawable loads instead, so an
        // empty string is never parsed as a Uri.
        if (TextUtils.isEmpty(item.getContactPhotoUri())) {
            requestBuilder
                    .a_7(R.drawable.ic_default_avatar_icon);
        } else {

            requestBuilder
                    .a_6(Uri.parse(item.getContactPhotoUri()));
        }
        requestBuilder
                .a_5(new e_2()
                        .a(j_2.c)
                        .a(new CircleBorderTransformation(u.b(context, 1f), Color.WHITE)))
                .a((ImageView) holder.a(R.id.photo_view));

        // The title falls back from contact name to number, then to the unknown-caller string, so
        // the row is never blank.
        String title = item.getContactName();
        if (TextUtils.isEmpty(title)) {
            title = item.getContactNumber();
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.unknown_caller);
            }
        }
        holder.a(R.id.title_view, title);

        long time = item.getDate();
        // getDate() is formatted as epoch milliseconds, with a short date and a short time in the
        // default locale.
        String date = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT).format(time);
        holder.a(R.id.time_view, date);

        holder.a(R.id.duration_view, u.a(item.getRecordDuration()));
    }
}
