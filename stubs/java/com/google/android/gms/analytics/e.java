// Stand-in for Google Analytics' HitBuilders (e.a = EventBuilder: a/b/c = category/action/label, a() = build).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {

    public static class a {

        private final Map<String, String> hit = new HashMap<>();

        public a a(String category) {
            hit.put("category", category);
            return this;
        }

        public a b(String action) {
            hit.put("action", action);
            return this;
        }

        public a c(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> a() {
            return hit;
        }
    }
}
