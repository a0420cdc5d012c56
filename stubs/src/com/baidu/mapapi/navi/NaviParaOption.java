// Stand-in for the Baidu map SDK's NaviParaOption: the start and end of a navigation.
package com.baidu.mapapi.navi;

public class NaviParaOption {
}
