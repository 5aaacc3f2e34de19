package com.Renrivo.android.colors;

import android.content.Context;
import android.graphics.Color;

/**
 * Holds one base color and derives lighter tints of it by blending each channel towards white.
 */
public class ColorManager {

	private static ColorManager INSTANCE;

	private int m_100Percent = 0;

	/**
	 * Sets the 100% color.
	 * 
	 * @param _100PercentColor the base color
	 */
	private ColorManager(int _100PercentColor) {
		this.m_100Percent = _100PercentColor;
	}

	/**
	 * Initialize the manager with 100% color given.
	 * The singleton is only created if it does not exist yet; otherwise the existing one is returned.
	 * @param _100PercentColor the base color
	 * @return the singleton instance
	 */
	public static ColorManager initialize(int _100PercentColor) {
		// Only the first call's color is kept; later calls return the existing instance and ignore
		// their argument.
		if (INSTANCE == null) {
			INSTANCE = new ColorManager(_100PercentColor);
		}
		return INSTANCE;
	}

    /**
     * Do not return a new instance. ONLY singleton.
     * @return the singleton instance, or null if not initialized
     */
	public static ColorManager getINSTANCE() {
		// Returns null until initialize() has been called.
		return INSTANCE;
	}

	public int get100Percent() {
		return m_100Percent;
	}

	/**
	 * Each getter passes its share of the base color; lower shares give lighter colors, and 0
	 * would give pure white.
	 */
	public int get80Percent() {
		return calculateColor(0.80f);
	}

    public int get65Percent() {
        return calculateColor(0.65f);
    }

	public int get60Percent() {
		return calculateColor(0.6f);
	}

	public int get50Percent() {
		return calculateColor(0.5f);
	}

	public int get40Percent() {
		return calculateColor(0.4f);
	}

	public int get28Percent() {
		return calculateColor(0.28f);
	}

    public int get24Percent() {
        return calculateColor(0.24f);
    }


    public int get20Percent() {
		return calculateColor(0.2f);
	}

	public int get7Percent() {
		return calculateColor(0.07f);
	}

    /**
     * Calculates the lighter version of the stored color corresponding to percentage.
     * @param _percent share of the base color, blended towards white
     * @return the resulting color
     */
	private int calculateColor(float _percent) {
		// The alpha byte is masked off here, so every derived color comes out fully opaque.
		int redBase = (m_100Percent & 0xff0000) >> 16;
		int greenBase = (m_100Percent & 0xff00) >> 8;
		int blueBase = (m_100Percent & 0xff);

		// Each channel moves the given share of the way from white to the base. Example: base
		// 0x336699 at 0.5 gives red 255 - (204 * 0.5) = 153, green 255 - (153 * 0.5) = 179 (76.5
		// truncated to 76), blue 255 - (102 * 0.5) = 204, so the result is 0x99B3CC.
		int redFinal = 255 - (int) (((double) (255 - redBase)) * _percent);
		// The int cast truncates the product, so any rounding leans towards white.
		int greenFinal = 255 - (int) (((double) (255 - greenBase)) * _percent);
		int blueFinal = 255 - (int) (((double) (255 - blueBase)) * _percent);

		return Color.rgb(redFinal, greenFinal, blueFinal);
	}

    /**
     * Returns a color code for the given first letter of a user name.
     * For letters without an own color, returns the fallback color.
     * @param _context context used to resolve the color resource
     * @param _char first letter of the user name
     * @return the resolved color
     */
	public static int getUserColor(Context _context, char _char) {
		// Static, so this works even when no instance has been initialized.
		int color;

		// Matching is case-sensitive; lowercase letters, digits and other characters all go to the
		// fallback.
		switch (_char) {
		case 'A':
			color = _context.getResources().getColor(R.color.nameA);
			break;
		case 'B':
			color = _context.getResources().getColor(R.color.nameB);
			break;
		case 'C':
			color = _context.getResources().getColor(R.color.nameC);
			break;
		case 'D':
			color = _context.getResources().getColor(R.color.nameD);
			break;
		case 'E':
			color = _context.getResources().getColor(R.color.nameE);
			break;
		case 'F':
			color = _context.getResources().getColor(R.color.nameF);
			break;
		case 'G':
			color = _context.getResources().getColor(R.color.nameG);
			break;
		case 'H':
			color = _context.getResources().getColor(R.color.nameH);
			break;
		case 'I':
			color = _context.getResources().getColor(R.color.nameI);
			break;
		case 'J':
			color = _context.getResources().getColor(R.color.nameJ);
			break;
		case 'K':
			color = _context.getResources().getColor(R.color.nameK);
			break;
		case 'L':
			color = _context.getResources().getColor(R.color.nameL);
			break;
		case 'M':
			color = _context.getResources().getColor(R.color.nameM);
			break;
		case 'N':
			color = _context.getResources().getColor(R.color.nameN);
			break;
		case 'O':
			color = _context.getResources().getColor(R.color.nameO);
			break;
		case 'P':
			color = _context.getResources().getColor(R.color.nameP);
			break;
		case 'Q':
			color = _context.getResources().getColor(R.color.nameQ);
			break;
		case 'R':
			color = _context.getResources().getColor(R.color.nameR);
			break;
		case 'S':
			color = _context.getResources().getColor(R.color.nameS);
			break;
		case 'T':
			color = _context.getResources().getColor(R.color.nameT);
			break;
		case 'U':
			color = _context.getResources().getColor(R.color.nameU);
			break;
		case 'V':
			color = _context.getResources().getColor(R.color.nameV);
			break;
		case 'W':
			color = _context.getResources().getColor(R.color.nameW);
			break;
		case 'X':
			color = _context.getResources().getColor(R.color.nameX);
			break;
		case 'Y':
			color = _context.getResources().getColor(R.color.nameY);
			break;
		case 'Z':
			color = _context.getResources().getColor(R.color.nameZ);
			break;
		default:
			color = _context.getResources().getColor(R.color.nameFallback);
			break;
		}

		return color;
	}
}
