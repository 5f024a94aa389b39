package com.quamevex.driversdk.modules;

/**
 * One task-manager filter header: label, count, plural "s" and red style. Java, because callers
 * mix bean setters with property syntax.
 */
public class FilterModule {
    private String text = "";
    private String count = "";
    private boolean showS;
    private boolean red;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public boolean isShowS() { return showS; }
    public void setShowS(boolean showS) { this.showS = showS; }
    public boolean isRed() { return red; }
    public void setRed(boolean red) { this.red = red; }
}
