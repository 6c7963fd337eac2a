// Stand-in for the maker's network library (com.renrafen.lib.net): the HTTP methods NetManager takes.
package com.renrafen.lib.net;

public enum Method {
    GET,
    POST
}
