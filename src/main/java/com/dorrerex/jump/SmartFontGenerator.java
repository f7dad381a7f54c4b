package com.dorrerex.jump;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Array;

/**
 * Makes the game's bitmap fonts from a TrueType file with gdx-freetype. A generated font is kept
 * as a .fnt file with its page images in the local folder set by setGeneratedFontDir, and a later
 * start loads it from there instead of generating it again.
 */
public class SmartFontGenerator {

	private static final int PAGE_SIZE = 1024;

	private String generatedFontDir = "generated-fonts/";

	public void setGeneratedFontDir(String generatedFontDir) {
		this.generatedFontDir = generatedFontDir;
	}

	/**
	 * @param fontFile The TrueType file.
	 * @param fontName Name of the kept font; one font is kept per name.
	 * @param fontSize Size in pixels of the HUD, which is the same at every screen density.
	 * @param density The screen's density in dpi, logged with the font.
	 */
	public BitmapFont createFont(FileHandle fontFile, String fontName, int fontSize, int density) {
		FileHandle fntFile = Gdx.files.local(generatedFontDir + fontName + ".fnt");
		if (!fntFile.exists()) {
			Gdx.app.log(JumpGame.LOG, "Generating font " + fontName + " (" + fontSize + " px, " + density + " dpi)");
			generate(fontFile, fntFile, fontName, fontSize);
		}
		return new BitmapFont(fntFile);
	}

	/**
	 * Writes the glyphs in the text form of a .fnt file, which BitmapFontData reads back.
	 */
	private void generate(FileHandle fontFile, FileHandle fntFile, String fontName, int fontSize) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
		PixmapPacker packer = new PixmapPacker(PAGE_SIZE, PAGE_SIZE, Pixmap.Format.RGBA8888, 2, false);
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = fontSize;
		parameter.packer = packer;
		parameter.kerning = false;
		BitmapFontData data = generator.generateData(parameter);
		generator.dispose();

		Array<PixmapPacker.Page> pages = packer.getPages();
		StringBuilder fnt = new StringBuilder();
		fnt.append("info face=\"").append(fontName).append("\" size=").append(fontSize).append('\n');
		fnt.append("common lineHeight=").append((int) data.lineHeight).append(" base=")
				.append((int) (data.ascent + data.capHeight)).append(" scaleW=").append(PAGE_SIZE)
				.append(" scaleH=").append(PAGE_SIZE).append(" pages=").append(pages.size).append(" packed=0\n");
		for (int i = 0; i < pages.size; i++) {
			String pageName = fontName + "_" + i + ".png";
			PixmapIO.writePNG(fntFile.sibling(pageName), pages.get(i).getPixmap());
			fnt.append("page id=").append(i).append(" file=\"").append(pageName).append("\"\n");
		}
		for (Glyph[] page : data.glyphs) {
			if (page == null) continue;
			for (Glyph glyph : page) {
				if (glyph == null) continue;
				// The reader turns the stored y offset back with -(height + yoffset).
				fnt.append("char id=").append(glyph.id).append(" x=").append(glyph.srcX).append(" y=")
						.append(glyph.srcY).append(" width=").append(glyph.width).append(" height=")
						.append(glyph.height).append(" xoffset=").append(glyph.xoffset).append(" yoffset=")
						.append(-glyph.yoffset - glyph.height).append(" xadvance=").append(glyph.xadvance)
						.append(" page=").append(glyph.page).append('\n');
			}
		}
		fntFile.writeString(fnt.toString(), false);
		packer.dispose();
	}
}
