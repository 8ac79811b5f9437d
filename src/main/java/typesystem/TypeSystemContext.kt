/*
 * Declares the queries that type algorithms run against opaque markers for types, constructors,
 * parameters and arguments, so those algorithms never touch a concrete type representation. Each
 * method either answers a yes-or-no question, looks up related markers, or builds a new type from
 * its inputs. Equality comes in through isEqualTypes from TypeEqualityChecker. A nullable return
 * type marks a lookup that can come back empty, and callers must check it before use; the
 * interface itself holds no state and fixes no call order.
 */
package typesystem

import types.RawTypeHolder

interface TypeSystemContext : TypeEqualityChecker {
    /**
     * Returns a non-null argument, unlike getArgumentAt and getArgumentFromList, whose nullable
     * results callers must check before use.
     */
    fun getArgument(type: KotlinTypeMarker, index: Int): TypeArgumentMarker
    fun getSuperTypes(typeConstructor: TypeConstructorMarker) : Collection<SimpleTypeMarker>
    fun getTypeArgumentsOf(simpleType: SimpleTypeMarker) : List<TypeArgumentMarker>
    /**
     * Supertypes are found from a whole type here and from a constructor in getSuperTypes; both
     * return simple types.
     */
    fun getPossibleSupertypes(type : KotlinTypeMarker) : Collection<SimpleTypeMarker>
    /**
     * By this signature every flexible type has a lower bound, while getUpperBound takes a simple
     * type and may return null.
     */
    fun getLowerBound(flexibleType : FlexibleTypeMarker) : SimpleTypeMarker
    fun isNothing(simpleType : SimpleTypeMarker) : Boolean
    fun areEqualTypeConstructors(typeParameter: TypeParameterMarker, typeConstructor: TypeConstructorMarker): Boolean
    fun isStarProjection(argument : TypeArgumentMarker) : Boolean
    fun isCapturedType(typeConstructor : TypeConstructorMarker) : Boolean
    fun isIntersection(flexibleType : FlexibleTypeMarker) : Boolean
    /**
     * This check accepts any type, while isMarkedNullable accepts only simple types;
     * withNullabilityFlag and withNullabilityOf return a type with the nullability that the caller
     * chose.
     */
    fun isNullableType(type : KotlinTypeMarker) : Boolean
    fun makeDefinitelyNotNull(type : KotlinTypeMarker) : KotlinTypeMarker
    fun isInlineClass(typeConstructor : TypeConstructorMarker) : Boolean
    fun isPrimitiveType(typeConstructor: TypeConstructorMarker): Boolean
    fun isClassTypeConstructor(typeConstructor: TypeConstructorMarker) : Boolean
    fun getParameterCount(typeConstructor : TypeConstructorMarker) : Int
    fun isMarkedNullable(simpleType: SimpleTypeMarker): Boolean
    /**
     * A type parameter always yields a variance here, while getVarianceOf on an argument may yield
     * null; both give TypeVariance values.
     */
    fun getVariance(typeParameter: TypeParameterMarker): TypeVariance
    fun asRigidType(simpleType: SimpleTypeMarker): KotlinTypeMarker?
    fun asCaptureStatusType(type : KotlinTypeMarker) : CaptureStatus?
    fun isDynamic(simpleType: SimpleTypeMarker): Boolean
    fun isIntegerLiteral(simpleType: SimpleTypeMarker): Boolean
    fun isTypeVariable(simpleType: SimpleTypeMarker): Boolean
    /**
     * The result is nullable, so a flexible type need not carry any of the three ConstraintKind
     * values that applyConstraintKind accepts.
     */
    fun getConstraintKind(flexibleType : FlexibleTypeMarker) : ConstraintKind?
    fun isCapturedStarProjection(type : KotlinTypeMarker) : Boolean
    fun getTypeParameterList(typeConstructor : TypeConstructorMarker) : List<TypeParameterMarker>
    fun withNullabilityFlag(type : KotlinTypeMarker, flag : Boolean) : KotlinTypeMarker
    fun asFlexibleType(type : KotlinTypeMarker) : FlexibleTypeMarker
    /**
     * Argument counts come two ways: getArgumentCount from a simple type and countArguments from a
     * list marker; a TypeList is such a list, so it can be passed to countArguments and
     * getArgumentFromList.
     */
    fun getArgumentCount(simpleType : SimpleTypeMarker) : Int
    fun asSimpleType(simpleType : SimpleTypeMarker) : KotlinTypeMarker?
    fun getArgumentsList(type: KotlinTypeMarker): TypeArgumentListMarker
    fun isNothingType(type: KotlinTypeMarker): Boolean
    fun getUpperBound(simpleType: SimpleTypeMarker): SimpleTypeMarker?
    fun getTypeConstructor(type: KotlinTypeMarker): TypeConstructorMarker
    fun getOriginalType(simpleType: SimpleTypeMarker): KotlinTypeMarker?
    fun createTypeFromClass(projection: TypeProjectionMarker): KotlinTypeMarker?
    fun getTypeParameterOf(stubType: StubTypeMarker): TypeParameterMarker
    fun createSimpleType(projection: TypeProjectionMarker): KotlinTypeMarker?
    fun isErrorType(simpleType: SimpleTypeMarker): Boolean
    /**
     * Returns null when the type has no raw descriptor, so callers must check before use.
     */
    fun getRawTypeDescriptor(type: KotlinTypeMarker): RawTypeHolder.RawTypeDescriptor?
    fun intersectTypes(types: List<SimpleTypeMarker>): SimpleTypeMarker?
    fun createTypeProjection(projection: TypeProjectionMarker): TypeArgumentProjectionMarker?
    fun isPrimitiveNumberType(type: KotlinTypeMarker): Boolean
    fun countArguments(argumentList: TypeArgumentListMarker): Int
    fun isAnyType(type: KotlinTypeMarker): Boolean
    fun findAllSupertypes(type: KotlinTypeMarker,mterm : TypeConstructorMarker) : List<KotlinTypeMarker>
    fun isSuspendFunction(flexibleType: FlexibleTypeMarker): Boolean
    /**
     * Compares two type constructors, while areEqualTypeConstructors compares a type parameter
     * with a constructor.
     */
    fun areTypeConstructorsEqual(a: TypeConstructorMarker, b: TypeConstructorMarker): Boolean
    fun applyConstraintKind(type: KotlinTypeMarker, constraintKind: ConstraintKind): KotlinTypeMarker
    fun isNothingOrNullable(simpleType: SimpleTypeMarker): Boolean
    fun isInterfaceType(simpleType: SimpleTypeMarker): Boolean
    fun getClassifier(simpleType: SimpleTypeMarker): TypeConstructorMarker
    fun isNotNullTypeParameter(typeConstructor: TypeConstructorMarker): Boolean
    fun withNullabilityOf(simpleType: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker
    fun createTypeFromKind(captureStatus: CaptureStatus): KotlinTypeMarker
    fun hasRecursiveBounds(simpleType: SimpleTypeMarker): Boolean
    fun getTypeParameterFor(typeConstructor: TypeConstructorMarker): TypeParameterMarker?
    fun isNullableAny(type: KotlinTypeMarker): Boolean
    fun isOpenType(typeConstructor: TypeConstructorMarker): Boolean
    fun getTypeArgument(specialType: SpecialTypeMarker): TypeArgumentMarker?
    fun getTypeProjectionOf(simpleType: SimpleTypeMarker): TypeProjectionMarker?
    fun isFinalClass(typeConstructor: TypeConstructorMarker): Boolean
    fun isTypeVariableType(type: KotlinTypeMarker): Boolean
    fun getVarianceOf(argument: TypeArgumentMarker): TypeVariance?
    fun getTypeOfArgument(argument: TypeArgumentMarker): SimpleTypeMarker?
    fun asTypeMarker(flexibleType: FlexibleTypeMarker): SpecialTypeMarker
    fun isDefinitelyNotNullable(simpleType: SimpleTypeMarker): Boolean
    fun isInlineType(simpleType: SimpleTypeMarker): Boolean
    fun asTypeArgument(simpleType: SimpleTypeMarker): TypeArgumentMarker?
    fun isStarType(simpleType: SimpleTypeMarker): Boolean
    fun getArgumentAt(simpleType: SimpleTypeMarker, index : Int) : TypeArgumentMarker?
    fun getUpperBounds(typeParameter: TypeParameterMarker): List<SimpleTypeMarker>
    fun getParameterAt(typeConstructor: TypeConstructorMarker, index: Int): TypeParameterMarker?
    fun getArgumentFromList(argumentList: TypeArgumentListMarker, index : Int) : TypeArgumentMarker?
}
