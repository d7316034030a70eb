/*
 * Rewrites a jar so that references to two old support-library packages point at AndroidX, and
 * copies every other entry unchanged. Entries are read in order, and each class file passes
 * through an ASM reader, a renaming visitor and a writer. The new archive is built in memory and
 * written out at the end.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Points the floating action button's classes, built against the old support library, at AndroidX:
 * usage: Remap in.jar out.jar
 */
public class Remap {
    public static void main(String[] args) throws Exception {
        // Replaces each prefix wherever it occurs, so android/support/v7/widget/RecyclerView
        // becomes androidx/recyclerview/widget/RecyclerView.
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.replace("android/support/v7/widget/", "androidx/recyclerview/widget/")
                        .replace("android/support/annotation/", "androidx/annotation/");
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Path.of(args[0])));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry lets the size and CRC be worked out anew, since remapped class
                // bytes can differ in length.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(bytes);
            }
        }
        // Runs after the try block has closed the zip stream, which writes the central directory
        // into the buffer.
        Files.write(Path.of(args[1]), out.toByteArray());
    }
}
