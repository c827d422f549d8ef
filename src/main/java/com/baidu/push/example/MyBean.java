/*
 * Serializable holder for a list of transit route lines, so the list can be passed whole.
 */
package com.baidu.push.example;

import com.baidu.mapapi.search.route.TransitRouteLine;

import java.io.Serializable;
import java.util.List;

public class MyBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<TransitRouteLine> routeLines;
    
}
