/*
 * Pairs a package name with a name relative to that package, plus a local flag, and derives path,
 * qualified, outer and nested forms from them. Whether the package is root decides if a prefix is
 * added: getRelativePath joins package segments with slashes, getFqName joins with a dot, and
 * toString puts a leading slash on root-package ids. child appends a segment to the relative name,
 * and getOuterClassId drops the last one, returning null once nothing would remain. Equality and
 * hash code use all three fields.
 */
package unnamed;

/**
 * Identifies a classifier by the package it is located in and its name relative to that package.
 */
public final class ClassId {
    /**
     * the package fq name pointing to the package where classifier is located
     */
    public final QualifiedName packageFqName;

    /**
     * the class name of the classifier relative to its package.
     */
    public final QualifiedName relativeClassName;

    /**
     * flag signifying that the classifier is local
     */
    public final boolean local;

    public ClassId(QualifiedName packageFqName, QualifiedName relativeClassName, boolean local) {
        this.packageFqName = packageFqName;
        this.relativeClassName = relativeClassName;
        this.local = local;
        // Dereferences relativeClassName and its unsafeName, so a null in either fails here at
        // construction.
        this.relativeClassName.unsafeName.isRoot();
    }

    public static final String escape(QualifiedName s) {
        String asString = s.unsafeName.text;
        // A name with no '/' in it is returned unchanged; only names containing '/' go through
        // ColorUtils.quote with backtick arguments.
        return !StringChecks.containsChar(asString, '/') ? asString : ColorUtils.quote('`', "`", asString);
    }

    public final String getRelativePath() {
        String relativeClassNamePath = escape(this.relativeClassName);
        if (this.packageFqName.unsafeName.isRoot()) {
            return relativeClassNamePath;
        } else {
            // Example: package com.example and relative name Outer.Inner give
            // com/example/Outer.Inner; dots inside the relative name are kept.
            String packageFqNamePath = new StringBuilder(StringReplace.replaceChar(
                    this.packageFqName.unsafeName.text, '.', '/')).append("/").append(relativeClassNamePath).toString();
            return packageFqNamePath;
        }
    }

    public ClassId(QualifiedName packageFqName, SimpleName topLevelName) {
        // Delegates with local set to false.
        this(packageFqName, AppGlobals.topLevel(topLevelName), false);
    }

    public final QualifiedName getFqName() {
        boolean isPackageFqNameRoot = this.packageFqName.unsafeName.isRoot();
        if (isPackageFqNameRoot) {
            return this.relativeClassName;
        } else {
            // Example: com.example plus Outer.Inner gives com.example.Outer.Inner; with a root
            // package, relativeClassName itself is returned rather than a new object.
            String fqName = this.packageFqName.unsafeName.text + "." + this.relativeClassName.unsafeName.text;
            return new QualifiedName(fqName);
        }
    }

    public final ClassId child(SimpleName name) {
        QualifiedName relativeClassName = this.relativeClassName.child(name);
        // The child keeps this id's package and local flag.
        boolean local = this.local;
        return new ClassId(this.packageFqName, relativeClassName, local);
    }

    public final ClassId getOuterClassId() {
        QualifiedName relativeNamePackage = this.relativeClassName.parent();
        boolean isRelativeClassNamePackageRoot = relativeNamePackage.unsafeName.isRoot();
        // A root parent means the relative name has a single segment, so there is no outer class
        // and null is returned.
        if (isRelativeClassNamePackageRoot) {
            return null;
        } else {
            return new ClassId(this.packageFqName, relativeNamePackage, this.local);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ClassId)) {
            return false;
        } else {
            ClassId that = (ClassId) other;
            if (!KotlinUtilsKt.objectsEqual(this.packageFqName, that.packageFqName)) {
                return false;
            } else if (!KotlinUtilsKt.objectsEqual(this.relativeClassName, that.relativeClassName)) {
                return false;
            } else {
                // The local flag takes part in equality, so two ids that differ only in it are
                // unequal.
                return this.local == that.local;

            }
        }
    }

    public final SimpleName getShortClassName() {
        return this.relativeClassName.unsafeName.shortName();
    }

    public final boolean isNestedClass() {
        QualifiedName isNestedClassRelativeClassNamePackage = this.relativeClassName.parent();
        return !isNestedClassRelativeClassNamePackage.unsafeName.isRoot();
    }

    @Override
    public final int hashCode() {
        int result = this.packageFqName.hashCode();
        result = result * 31 + this.relativeClassName.hashCode();
        // Combines the same three fields as equals with the 31 multiplier, which keeps hashCode
        // consistent with equals.
        return result * 31 + Boolean.hashCode(this.local);
    }

    @Override
    public final String toString() {
        boolean isPackageFqNameRoot = this.packageFqName.unsafeName.isRoot();
        String relativePath =  getRelativePath();
        // A root package gets a leading slash, e.g. /Foo, while a packaged id prints as
        // com/example/Foo with no leading slash.
        if (isPackageFqNameRoot) {
            return "/" + relativePath;
        } else {
            return relativePath;
        }
    }
}
