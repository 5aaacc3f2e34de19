/*
 * Tests the singleton ColorManager. It takes the app colour once at start and derives lighter
 * tints from it by blending each channel towards white. It also maps a name's first character to
 * one of a set of colour resources.
 */
package com.Renrivo.android.colors;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.SlitteTestCase;

import org.junit.Test;

public class ColorManagerTest extends SlitteTestCase {

	@Test
	public void tintsBlendTheAppColourTowardsWhite() {
		Context context = SlitteApp.getAppContext();
		ColorManager colors = ColorManager.getINSTANCE();
		// the app's colour #1F5FA6 is set at start; a later colour is ignored
		assertEquals(context.getResources().getColor(com.Renrivo.android.slitte.R.color.Percent100), colors.get100Percent());
		// initialize hands back the existing instance and keeps the first colour, as the next line
		// shows.
		assertEquals(colors, ColorManager.initialize(Color.BLACK));
		assertEquals(0xFF1F5FA6, colors.get100Percent());
		// 255 - (255 - channel) * share, truncated towards white
		assertEquals(Color.rgb(143, 175, 211), colors.get50Percent());
		assertEquals(Color.rgb(240, 244, 249), colors.get7Percent());
		// At 80% the red channel is 255 - 224 * 0.8 = 75.8, which rounds up to 76.
		assertEquals(Color.rgb(76, 127, 184), colors.get80Percent());
	}

	@Test
	public void userColoursFollowTheFirstLetter() {
		Context context = SlitteApp.getAppContext();
		assertEquals(context.getResources().getColor(R.color.nameA), ColorManager.getUserColor(context, 'A'));
		assertEquals(context.getResources().getColor(R.color.nameI), ColorManager.getUserColor(context, 'I'));
		assertEquals(context.getResources().getColor(R.color.nameZ), ColorManager.getUserColor(context, 'Z'));
		// Only the uppercase letters shown here map to name colours; lowercase 'a' and the digit
		// '4' both get the fallback, so the lookup is case-sensitive.
		assertEquals(context.getResources().getColor(R.color.nameFallback), ColorManager.getUserColor(context, 'a'));
		assertEquals(context.getResources().getColor(R.color.nameFallback), ColorManager.getUserColor(context, '4'));
	}
}
