package cn.calvafen.powermanja;

import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Rectangle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * What the game needs from its host: palette images, drawing, audio, keys, the record file and
 * the end of the program.
 */
public interface Board {

	void init(Powermanja powermanja, byte[] palette);

	/**
	 * The view rectangle, when not null, clips each draw of the image and is cleared after it.
	 */
	Image createImage(Dimension size, Rectangle viewRect);

	Graphics createGraphics();

	Audio createAudio(String path);

	void toggleMusic();

	void flush();

	void focus();

	void exit(int status);

	int lastKey();

	InputStream getRecordInputStream() throws IOException;

	OutputStream getRecordOutputStream() throws IOException;

	/**
	 * An 8-bit palette image.
	 */
	interface Image {
		byte[] getBuffer();

		int getWidth();

		int getHeight();
	}

	interface Graphics {
		void draw(Image i, int x, int y);
	}

	interface Audio {
		void play();

		void stop();

		void close();

		void loop();
	}
}
