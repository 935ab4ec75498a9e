/*
 * Binds views to fields by reflection: a class-level ViewMapping names the layout to inflate, and
 * field-level ones name the view ids to look up in it. inflateView and bindViewHolder both inflate
 * the layout found by findMapping and then call bindViews on the new view. bindViewHolder also
 * stores the holder in the view's tag so that adapters reuse it. resourceOf decides which of the
 * annotation's two members is used.
 */
package com.meltavex.mobile.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Inflates the layout named by a class's ViewMapping and assigns its ViewMapping fields the views
 * with their ids.
 */
public final class ViewMapUtil {

    /**
     * Inflates target's layout (attached to container when given) and binds target's fields to it.
     */
    public static View inflateView(Object target, LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false: container only supplies layout params, and the caller adds the
        // view itself.
        View view = inflater.inflate(resourceOf(findMapping(target.getClass())), container, false);
        bindViews(target, view);
        return view;
    }

    /**
     * For adapters: a new holder bound to a newly inflated view when convertView is null, else
     * the holder kept in convertView's tag. The pair is (holder, view to return).
     */
    public static <T> Pair<T, View> bindViewHolder(Class<T> holderClass, View convertView) {
        // The holder is reused only when the tag is an instance of this class; any other tag falls
        // through to a new holder.
        if (convertView != null && holderClass.isInstance(convertView.getTag())) {
            return new Pair<T, View>(holderClass.cast(convertView.getTag()), convertView);
        }
        try {
            java.lang.reflect.Constructor<T> constructor = holderClass.getDeclaredConstructor();
            // setAccessible lets private or nested holder constructors be used; a holder without a
            // no-arg constructor ends in IllegalArgumentException.
            constructor.setAccessible(true);
            T holder = constructor.newInstance();
            // When convertView exists but carried another tag, that view is kept and bound to the
            // new holder.
            View view = convertView;
            if (view == null) {
                // No parent is given here, so the layout is inflated with the application context
                // and gets no layout params from a parent.
                Context context = ActivityThread.currentApplication();
                view = LayoutInflater.from(context).inflate(resourceOf(findMapping(holderClass)), null);
            }
            bindViews(holder, view);
            // Setting the tag makes the next call with this view take the reuse branch.
            view.setTag(holder);
            return new Pair<T, View>(holder, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create holder " + holderClass.getName(), e);
        }
    }

    /**
     * Assigns every ViewMapping field of target (and its superclasses) the view with its id under root.
     */
    public static void bindViews(Object target, View root) {
        // Subclass fields are assigned before superclass ones; Object's own fields are skipped.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewMapping mapping = field.getAnnotation(ViewMapping.class);
                if (mapping == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    // An id not found under root leaves the field null, as findViewById returns
                    // null.
                    field.set(target, root.findViewById(resourceOf(mapping)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static ViewMapping findMapping(Class<?> clazz) {
        // Class annotations are searched up the hierarchy by hand, so a subclass without its own
        // ViewMapping uses its nearest superclass's layout.
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            ViewMapping mapping = clazz.getAnnotation(ViewMapping.class);
            if (mapping != null) {
                return mapping;
            }
        }
        throw new IllegalArgumentException("No @ViewMapping layout");
    }

    private static int resourceOf(ViewMapping mapping) {
        // value wins when non-zero; with both members 0 the result is 0.
        return mapping.value() != 0 ? mapping.value() : mapping.id();
    }
}
