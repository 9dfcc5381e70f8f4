/*
 * Contract for anything that can open its web page in a Custom Tab.
 */
package tacx.android.core.chrometab;

/**
 * A web page shown in a Custom Tab.
 */
public interface ChromeTab {
    void openChromeTab();
}
