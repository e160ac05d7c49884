// Files the backend replacement makes: certificate PDFs (PDFBox) and the update package (a zip).
package backend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Documents {
    /** A font with Chinese glyphs (Debian package fonts-droid-fallback); without it Chinese text is drawn as "?". */
    private static final File CJK_FONT = new File("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf");

    static byte[] certificate(String name, String course, String stuNo, String number, String date) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            PDFont latin = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDFont cjk = CJK_FONT.isFile() ? PDType0Font.load(doc, CJK_FONT) : null;
            String[] lines = {"结业证书 Certificate", "姓名 Name: " + name, "课程 Course: " + course,
                    "学号 Student No.: " + stuNo, "证书编号 No.: " + number, "日期 Date: " + date};
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setLeading(32);
                cs.newLineAtOffset(72, 720);
                for (String line : lines) {
                    // ASCII runs in Helvetica, the rest in the Chinese font (which has no Latin glyphs).
                    for (String run : line.split("(?<=[\\x20-\\x7e])(?=[^\\x20-\\x7e])|(?<=[^\\x20-\\x7e])(?=[\\x20-\\x7e])")) {
                        boolean ascii = run.matches("[\\x20-\\x7e]*");
                        cs.setFont(ascii || cjk == null ? latin : cjk, 18);
                        cs.showText(ascii || cjk != null ? run : run.replaceAll(".", "?"));
                    }
                    cs.newLine();
                }
                cs.endText();
            }
            doc.getDocumentInformation().setTitle("结业证书 " + course);
            doc.getDocumentInformation().setAuthor(name);
            doc.save(out);
            return out.toByteArray();
        }
    }

    static byte[] updatePackage(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("version " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
