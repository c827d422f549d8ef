// Stand-in for the Baidu map SDK's transit route (com.baidu.mapapi.search.route.TransitRouteLine).
// The app only names the type (a list field of com.baidu.push.example.MyBean); no map service is available here.
package com.baidu.mapapi.search.route;

import java.io.Serializable;

public class TransitRouteLine implements Serializable {

    private static final long serialVersionUID = 1L;
}
