// Build step: Caldroid 3.0.1's onDetach clears Fragment.mChildFragmentManager by reflection (a
// workaround for the old support library); AndroidX's Fragment then fails on the null manager
// when the calendar is removed. This rewrites the given CaldroidFragment.class so that onDetach
// only calls DialogFragment's.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.nio.file.Files;
import java.nio.file.Path;

public class CaldroidPatch {
    public static void main(String[] args) throws Exception {
        Path file = Path.of(args[0]);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                MethodVisitor m = super.visitMethod(access, name, desc, sig, exceptions);
                if (!name.equals("onDetach")) return m;
                m.visitCode();
                m.visitVarInsn(Opcodes.ALOAD, 0);
                m.visitMethodInsn(Opcodes.INVOKESPECIAL, "androidx/fragment/app/DialogFragment", "onDetach", "()V", false);
                m.visitInsn(Opcodes.RETURN);
                m.visitMaxs(0, 0);
                m.visitEnd();
                return null;
            }
        }, 0);
        Files.write(file, writer.toByteArray());
    }
}
