/*
 * Empty style holder that AdManager passes to TemplateView.setStyles for each native ad.
 */
package app.ads;

public class NativeAdStyles {
}
