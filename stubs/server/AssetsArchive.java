// Stand-in for the game server's downloaded assets archive (android_20/assets_v3.zip), which is not
// rebuilt: made when first asked for, with a plain placeholder for each file that Lucky Piano, its
// play-later screen and the free-play keyboard load by name, and as large as the app checks.
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class AssetsArchive {

    /** ResourceDownloadTask keeps only an archive of more than 17,320,000 bytes. */
    private static final int SIZE = 17_330_000;
    private static final String[] DENSITIES = {"mdpi", "hdpi", "xhdpi", "xxhdpi"};
    /** Each atlas of textures/lucky_piano with the regions the screens look up ("name index"). */
    private static final String[][] ATLASES = {
            {"piano_parts", "lucky_piano_bg_on", "lucky_piano_piano_back", "lucky_piano_piano_top", "lucky_piano_piano_front",
                    "lucky_piano_piano_side", "lucky_piano_handle", "lucky_piano_piano_sleep"},
            {"piano_keyboard", "lucky_piano_keyboard 0", "lucky_piano_keyboard 1", "lucky_piano_keyboard 2", "lucky_piano_keyboard 3"},
            {"piano_lights", "lucky_piano_lights 0", "lucky_piano_lights 1", "lucky_piano_lights 2", "lucky_piano_lights 3",
                    "lucky_piano_lights_on", "lucky_piano_lights_off"},
            {"piano_prizes", "coins", "artist", "song", "sws", "vip"}};
    private static final String[] IMAGES = {"button_background", "button_background_white", "message_box_bg", "preview_close",
            "loader", "loader_circle", "button_video"};

    private static byte[] archive;

    private AssetsArchive() {
    }

    static synchronized byte[] bytes() throws IOException {
        if (archive == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(SIZE + 1_000_000);
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (String[] atlas : ATLASES) {
                    // A 16x16 page of one colour; every region is the whole page.
                    put(zip, "textures/lucky_piano/" + atlas[0] + ".png", png(16, new Color(0x11b9ae)));
                    StringBuilder text = new StringBuilder(atlas[0] + ".png\nsize: 16,16\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n");
                    for (int i = 1; i < atlas.length; i++) {
                        String[] region = atlas[i].split(" ");
                        text.append(region[0]).append("\nbounds: 0,0,16,16\nindex: ").append(region.length > 1 ? region[1] : "-1").append('\n');
                    }
                    for (String density : DENSITIES) {
                        put(zip, "textures/lucky_piano/" + atlas[0] + "_" + density + ".atlas", text.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                for (String image : IMAGES) {
                    put(zip, "textures/lucky_piano/" + image + ".png", png(64, new Color(0xe6b551)));
                }
                // The machine's own font, else the app's.
                File font = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
                put(zip, "fonts/arial_unicode.ttf", Files.readAllBytes((font.isFile() ? font : new File("../src/main/assets/Roboto-Regular.ttf")).toPath()));
                // The roll lands once the track has played 6 s: an 8 s tone (a WAV, which a media
                // player plays whatever the name).
                put(zip, "lucky_piano_rolling.m4a", tone(8));
                // Stored zeros bring the archive to the size the app checks.
                byte[] padding = new byte[SIZE];
                CRC32 crc = new CRC32();
                crc.update(padding);
                ZipEntry entry = new ZipEntry("padding.bin");
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(SIZE);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(padding);
                zip.closeEntry();
            }
            archive = out.toByteArray();
        }
        return archive;
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] png(int size, Color color) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A 440 Hz tone of the given seconds: 16-bit mono PCM at 8 kHz in a WAV file. */
    private static byte[] tone(int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return wav.array();
    }
}
