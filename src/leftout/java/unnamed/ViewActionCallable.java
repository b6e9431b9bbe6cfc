/*
 * Defers a ViewQueryHelper.query call until call runs; the query gets the stored context, view and
 * activity, with null as its second argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.concurrent.Callable;

/**
 * 调用时将保存的 Context、View 和 Activity 交给辅助对象处理并返回其结果。
 */
public final class ViewActionCallable implements Callable {
    public final ViewQueryHelper helper;
    public final Context context;
    public final View view;
    public final Activity activity;

    public ViewActionCallable(ViewQueryHelper helper, Context context, String fieldName, View resource, Activity activity) {
        this.helper = helper;
        this.context = context;
        // The resource parameter is stored as view.
        this.view = resource;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        return helper.query(context, null, view, activity);
    }
}
