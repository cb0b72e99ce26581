/*
 * Nests Data in the holder. Its LinkedHashMap of Ball entries keeps its string keys in insertion
 * order, beside an Over holding its own list of ball strings.
 */
package com.ff.predictionpundit.app.webservice.callback;

import java.util.LinkedHashMap;
import java.util.List;

public class CallbackBallByBallScore {

    public Data data;

    /**
     * Data and its nested types are non-static inner classes, so each instance needs an enclosing
     * instance.
     */
    public class Data {

        public Over over;
        public String pre_over;
        public LinkedHashMap<String,Ball> balls;

        public class Over{
            public List<String> balls;
        }

        public class Ball {
            public String comment;
            public String ball;
            public String over;
            public String over_str;
        }

    }

}
