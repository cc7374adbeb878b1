/*
 * Contract for views that show and hide a bottom banner on request.
 */
package com.lordera.tv.interfaces;

public interface AbleToShowBottomBanner {
	void showBanner();
	void hideBanner();
}
