/*
 * Builds one abstract r74 descriptor at class load and publishes it as placeholderType. It gets
 * its name from ny5, visibility no3.e, return type ub1.e and a single IN-variance type parameter
 * with an empty name at index 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class DescriptorHolder {

    public static final r74 placeholderType;

    static {
        ar1 rootPackage = ar1.a;

        rq1 packageFqName = ar1.b;
        v32 classLoader = ny5.f;
        tn1 fqName = new tn1(packageFqName, classLoader, 0);

        o94 name = ny5.g.a.g();

        eo3 visibility = no3.e;

        r74 descriptor = new r74(fqName, name, visibility);
        descriptor.h = i54.ABSTRACT;

        tb1 returnType = ub1.e;
        // A null return type ends class initialisation: throw null raises a NullPointerException
        // right after r74.y(9) is called.
        if (returnType == null) {
            r74.y(9);
            throw null;
        }
        descriptor.m = returnType;

        // setting up type parameters

        o94 typeParameterName = o94.e("");

        List typeParameters = ot6.I(st6.b3(
                descriptor,
                sz6.IN_VARIANCE,
                typeParameterName,
                0,
                visibility
        ));

        // no type params are set yet
        if (descriptor.p == null) {
            descriptor.p = new ArrayList<>(typeParameters);

            // Built only after p is assigned, because jn0 is handed descriptor.p together with q
            // and r.
            descriptor.n = new jn0(descriptor, descriptor.p, descriptor.q, descriptor.r);

            Set superTypes = Collections.emptySet();
            if (superTypes == null) {
                r74.y(13);
                throw null;
            }

            for (Object superTypeCall : superTypes) {
                ((sm0) (v72) superTypeCall).h = descriptor.Q1();
            }

            placeholderType = descriptor;
        } else {
            // If type parameters were already present, placeholderType stays null.
            rb4.u("Type parameters are already set for ", descriptor.getName());
            placeholderType = null;
        }
    }
}
