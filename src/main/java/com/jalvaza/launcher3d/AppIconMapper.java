/*
 * Maps launcher components to icon drawable names for icon lookup, and persists the map in the
 * private "appsmap2" shared preferences. init picks the source: if those preferences hold any
 * entry, the map is rebuilt from them; otherwise the bundled appfilter XML is parsed and the
 * result is saved on a low-priority background thread. getDrawableName only reads the map, so init
 * must run before it; until then the map is null. One shared instance is created lazily by
 * getInstance.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppIconMapper {
    private static AppIconMapper instance = null;
    private PackageManager packageManager;
    /**
     * Keyed by component, valued by drawable name; each load replaces the whole map rather than
     * merging into it.
     */
    private HashMap<ComponentName, String> iconMap;

    private AppIconMapper() {
    }

    public static AppIconMapper getInstance() {
        if (instance == null) {
            instance = new AppIconMapper();
        }
        return instance;
    }

    private void saveMapAsync(Context context, HashMap<ComponentName, String> map) {
        // The save runs off the calling thread at minimum priority, so init returns once parsing
        // is done and does not wait for the write.
        Thread t = new Thread(new AppIconSaveRunnable(this, context, map));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();

    }

    private boolean hasSavedMap(Context context) {
        SharedPreferences shared = context.getSharedPreferences("appsmap2", Context.MODE_PRIVATE);
        // One stored entry is enough to skip the XML parse on every later init.
        return shared.getAll().size() > 0;
    }

    // Builds the component-to-drawable map from the bundled appfilter.xml
    private void loadFromXml(Context context) {
        HashMap<String, ArrayList<ComponentName>> dups = new HashMap<String, ArrayList<ComponentName>>();
        HashMap<ComponentName, String> initMap = new HashMap<ComponentName, String>();
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.appfilter);
            int eventType = parser.getEventType();
            // The event types 1 and 2 are XmlPullParser END_DOCUMENT and START_TAG, so the loop
            // visits every start tag until the document ends.
            while (eventType != 1) {
                if (eventType == 2) {
                    if ("item".equals(parser.getName())) {
                        String component = parser.getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null, "drawable");
                        ArrayList<ComponentName> duplicateComponents = (ArrayList) dups.get(drawable);
                        if (duplicateComponents == null) {
                            duplicateComponents = new ArrayList();
                            dups.put(drawable, duplicateComponents);
                        }
                        // unflattenFromString returns null for a string without a slash, and
                        // HashMap accepts that null as a key.
                        ComponentName componentName = ComponentName.unflattenFromString(component);
                        duplicateComponents.add(componentName);
                        initMap.put(componentName, drawable);
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.iconMap = initMap;
        saveMapAsync(context, initMap);
    }

    private void loadFromPrefs(Context context) {
        HashMap<ComponentName, String> iconMap_sub = new HashMap<ComponentName, String>();

        SharedPreferences sp = context.getSharedPreferences("appsmap2", Context.MODE_PRIVATE);

        Map<String, ?> raw = sp.getAll();
        Iterator<String> it_string = raw.keySet().iterator();
        while (it_string.hasNext()) {
            String name = (String) it_string.next();
            // Stored keys are flattened component strings and the values are drawable names, so
            // each entry converts straight back into a map pair.
            iconMap_sub.put(ComponentName.unflattenFromString(name), (String) raw.get(name));
        }
        this.iconMap = iconMap_sub;
    }

    public String getDrawableName(ComponentName component) {
        // Returns null for a component with no mapping.
        return (String) this.iconMap.get(component);
    }

    public final void init(Context context) {
        // The PackageManager is stored before either load runs.
        this.packageManager = context.getPackageManager();
        if (!hasSavedMap(context)) {
            loadFromXml(context);
        } else {
            loadFromPrefs(context);
        }
    }
}
