/*
 * Models a simple type wrapped so it is treated as non-null, printed as the delegate followed by
 * "& Any". It reports itself as not nullable, and it rewraps a new delegate whenever attributes or
 * the delegate are replaced, keeping the isNullable flag. Unless forced, the Factory first checks
 * that a type is a type variable, a type parameter or a captured type. It then builds the wrapper
 * from the lower bound made non-nullable.
 */
package types

import checker.CapturedType
import checker.CapturedTypeChecker
import checker.NewTypeVariableConstructor
import descriptors.TypeParameterDescriptor
import descriptorsimpl.TypeParameterDescriptorImpl
import typesystem.DefinitelyNotNullTypeMarker

class DefinitelyNotNullType private constructor(
    val delegateType: SimpleType,
    private val isNullable: Boolean
) : DelegatingSimpleType(), CustomTypeVariable, DefinitelyNotNullTypeMarker {
    override val delegate: SimpleType get() = delegateType

    /**
     * Always false, whatever isNullable holds; that flag is only passed on to copies and
     * replacements.
     */
    override val isMarkedNullable: Boolean get() = false

    override fun makeNullableAsSpecified(newNullability: Boolean): SimpleType {
        // Asking for nullability drops the wrapper, so T & Any becomes the delegate made nullable,
        // T?; asking for non-null keeps this instance.
        if (newNullability) {
            return delegate.makeNullableAsSpecified(newNullability)
        }

        return this
    }

    override fun replaceAttributes(newAttributes: TypeAttributes): SimpleType = DefinitelyNotNullType(
            delegate.replaceAttributes(newAttributes), isNullable)

    /**
     * A type substituted for this one is passed to makeDefinitelyNotNullOrNotNull with the stored
     * flag.
     */
    override fun prepareReplacement(replacement: KotlinType): KotlinType =
            replacement.unwrap().makeDefinitelyNotNullOrNotNull(isNullable)

    override fun replaceDelegate(delegate: SimpleType) = DefinitelyNotNullType(delegate, isNullable)

    override fun toString() = "$delegate & Any"

    /**
     * Special only when the delegate's constructor is a new type variable constructor or is
     * declared by a type parameter.
     */
    override val isSpecialType: Boolean get() =
        delegate.constructor is NewTypeVariableConstructor ||
        delegate.constructor.declarationDescriptor is TypeParameterDescriptor


    companion object Factory {
        fun create(
            type: UnwrappedType,
            isNullable: Boolean = false,
            forceDefinitelyNotNull: Boolean = false
        ): DefinitelyNotNullType? {
            // An existing wrapper is returned as it is, and isNullable is ignored for it.
            if (type is DefinitelyNotNullType) return type
            // forceDefinitelyNotNull skips the qualification check but not the flexible-bound
            // assertion below.
            if (!forceDefinitelyNotNull && !shouldMakeDefinitelyNotNull(type, isNullable)) return null

            assert(!(type is FlexibleType && type.lowerBound.constructor != type.upperBound.constructor)) {
                "Illegal flexible type to make not null: $type"
            }

            // For a flexible type T..T? the lower bound T is taken and made non-null, giving T &
            // Any.
            return DefinitelyNotNullType(type.lowerIfFlexible().makeNullableAsSpecified(false), isNullable)
        }

        private fun shouldMakeDefinitelyNotNull(type: UnwrappedType, isNullable: Boolean): Boolean {
            // Checks run in order, so a type variable answers by its own nullability before any
            // descriptor check, and an uninitialized type parameter qualifies whatever its
            // nullability.
            if (!isNotNullCandidate(type)) return false
            if (type is TypeVariable) return type.isNullableType()
            val classifier = type.constructor.declarationDescriptor
            if (classifier is TypeParameterDescriptorImpl && !classifier.isInitialized) return true
            if (isNullable && type.constructor.declarationDescriptor is TypeParameterDescriptor) {
                return type.isNullableType()
            }

            return !CapturedTypeChecker.isCaptured(type)
        }

        // Only type variables, type parameters and captured types qualify
        private fun isNotNullCandidate(type: UnwrappedType): Boolean {
            return when {
                type.constructor is NewTypeVariableConstructor,
                type.constructor.declarationDescriptor is TypeParameterDescriptor -> true

                type is CapturedType -> true
                type is TypeVariable -> true
                else -> false
            }
        }
    }
}
