/*
 * Kotlin one-argument function reference to Member.isSynthetic, shared through IS_SYNTHETIC;
 * invoke casts its argument to Member, so null or non-Member input throws, and it boxes the
 * result.
 */
package unnamed;

import java.lang.reflect.Member;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MemberIsSyntheticFunction extends FunctionReferenceImpl implements Function1 {
	public static final MemberIsSyntheticFunction IS_SYNTHETIC =
		new MemberIsSyntheticFunction(1, Member.class, "isSynthetic", "isSynthetic()Z", 0);

	public MemberIsSyntheticFunction(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object invoke(Object obj) {
		Member member = (Member) obj;
		member.getClass();
		return Boolean.valueOf(member.isSynthetic());
	}
}
