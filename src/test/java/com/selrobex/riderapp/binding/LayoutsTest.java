/*
 * Inflates each layout that has an XML file in the app's own res folder, using the app theme, and
 * gathers all failures into one list, so a single run reports every broken layout. Layouts are
 * found through R.layout's fields. Each one is first tried through DataBindingUtil. When that
 * gives no binding, the layout is inflated plainly. When it does give a binding, every public view
 * or nested-binding field on the binding class and its superclasses below ViewDataBinding must be
 * non-null.
 */
package com.selrobex.riderapp.binding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selrobex.riderapp.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every layout inflates in the app's theme; a data-binding layout inflates through
 * DataBindingUtil into its binding class with every view field set.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The app's theme. A <fragment> tag stands for a fragment whose own layout is walked here
        // too, so it inflates as an empty frame with the tag's id instead of starting the fragment.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // A clone, so the factory installed below applies to this inflater alone and not to the
        // one returned by LayoutInflater.from.
        LayoutInflater inflater = LayoutInflater.from(themed).cloneInContext(themed);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Returning null for every other tag lets the inflater create the view in the
                // usual way.
                if (!"fragment".equals(name)) {
                    return null;
                }
                FrameLayout frame = new FrameLayout(context);
                // Reads android:id as a resource reference. A fragment tag without an id leaves
                // the frame at NO_ID.
                frame.setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID));
                return frame;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The parentless variant delegates with a null parent, which the fragment branch
                // never reads.
                return onCreateView(null, name, context, attrs);
            }
        });
        List<String> failures = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            int id = field.getInt(null);
            String name = field.getName();
            // The path is relative, so the check depends on the working directory being the module
            // folder. R also lists layouts from libraries, and these have no file here.
            if (!new File("src/main/res/layout/" + name + ".xml").exists()) {
                continue; // a library's layout
            }
            FrameLayout parent = new FrameLayout(themed);
            // A merge root has no view of its own and must be attached to a parent, so
            // attachToRoot is true only in that case. Other layouts are inflated detached, with
            // the frame still supplying their layout params.
            boolean merge = rootTag(themed, id).equals("merge");
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, parent, merge);
                // A null binding is treated as a plain layout, which is then inflated through the
                // same factory-equipped inflater.
                if (binding == null) {
                    View view = inflater.inflate(id, parent, merge);
                    if (view == null) {
                        failures.add(name + ": nothing inflated");
                    }
                    continue;
                }
                // Walks from the generated class up to, but not including, ViewDataBinding, so the
                // fields of both the implementation class and its base class are checked.
                for (Class<?> type = binding.getClass(); type != ViewDataBinding.class; type = type.getSuperclass()) {
                    for (Field view : type.getDeclaredFields()) {
                        boolean bindingField = View.class.isAssignableFrom(view.getType())
                                || ViewDataBinding.class.isAssignableFrom(view.getType());
                        // Only public fields count, so private state inside a generated class is
                        // not reported as an unset view.
                        if (bindingField && Modifier.isPublic(view.getModifiers()) && view.get(binding) == null) {
                            failures.add(name + ": " + type.getSimpleName() + "." + view.getName() + " not set");
                        }
                    }
                }
            } catch (RuntimeException | Error e) {
                // Catching Error as well as RuntimeException lets the loop continue, so every
                // layout is still tried after one fails.
                failures.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static String rootTag(Context context, int id) throws Exception {
        try (XmlResourceParser parser = context.getResources().getLayout(id)) {
            // Skips the document start and any events before the root. The first START_TAG belongs
            // to the root element.
            while (parser.next() != XmlPullParser.START_TAG) {
                // skip to the root element
            }
            return parser.getName();
        }
    }
}
