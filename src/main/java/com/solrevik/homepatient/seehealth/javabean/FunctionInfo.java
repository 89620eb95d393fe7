/*
 * Describes one entry with a name, an icon and a URL string, where the URL is stored raw and
 * HTML-decoded each time it is read.
 */
package com.solrevik.homepatient.seehealth.javabean;

import android.text.Html;

public class FunctionInfo {
    String FunctionName;
    String FunctionIcon;
    String FunctionUrl;

    public FunctionInfo() {

    }


    public FunctionInfo(String functionName, String functionIcon, String functionUrl) {
        FunctionName = functionName;
        FunctionIcon = functionIcon;
        FunctionUrl = functionUrl;
    }

    public String getFunctionName() {
        return FunctionName;
    }

    public void setFunctionName(String functionName) {
        FunctionName = functionName;
    }

    public String getFunctionIcon() {
        return FunctionIcon;
    }

    public void setFunctionIcon(String functionIcon) {
        FunctionIcon = functionIcon;
    }

    /**
     * Runs the stored URL through Html.fromHtml so entity-escaped text is decoded, for example
     * a=1&amp;b=2 is returned as a=1&b=2. If that call throws, the stack trace is printed and the
     * raw stored value is returned instead.
     */
    public String getFunctionUrl() {
        String str = FunctionUrl;
        try {
            str = Html.fromHtml(FunctionUrl).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Stores the text unchanged; decoding happens only in getFunctionUrl.
     */
    public void setFunctionUrl(String functionUrl) {
        FunctionUrl = functionUrl;
    }


}
