// Stand-in for the Wear watch face library's user style setting: its id and its options; a_2 is
// the boolean setting, whose two options are true and false.
package b.z.d.m0;

import java.util.ArrayList;
import java.util.List;

public class h {
    public final Id a;
    public final List<e_2> options = new ArrayList<>();

    public h(String id, List<String> optionNames) {
        this.a = new Id(id);
        for (String name : optionNames) options.add(new e_2(name));
    }

    /** An id; its text is its value. */
    public static final class Id {
        public final String a;

        public Id(String value) {
            this.a = value;
        }

        @Override
        public String toString() {
            return a;
        }
    }

    /** An option of a setting. */
    public static class e_2 {
        public final Id a;

        public e_2(String name) {
            this.a = new Id(name);
        }
    }

    public static class a_2 extends h {

        public a_2(String id) {
            super(id, List.of());
            options.add(new a_3(true));
            options.add(new a_3(false));
        }

        public static class a_3 extends e_2 {
            public final boolean value;

            public a_3(boolean value) {
                super(String.valueOf(value));
                this.value = value;
            }

            @Override
            public String toString() {
                return String.valueOf(value);
            }
        }
    }
}
