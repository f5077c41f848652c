/*
 * Maps a member type code to one of four tiers, each carrying a display label in tierName.
 */
package cn.pelrodor.ai.account.api.bean

enum class MemberTier(val tierName: String) {
    FREE("免费版"),
    ADVANCED("进阶版"),
    ENJOY("悦享版"),
    PROFESSIONAL("专业版");

    companion object {
        fun fromMemberTypeCode(memberTypeCode: String?): MemberTier {
            if (memberTypeCode.isNullOrEmpty()) return FREE
            
            val code = memberTypeCode.lowercase()
            // Checks run top to bottom and the first substring match wins, so "enjoy_professional"
            // yields PROFESSIONAL; a code matching nothing falls back to FREE.
            return when {
                code.contains("professional") -> PROFESSIONAL
                code.contains("enjoy") -> ENJOY
                code.contains("advanced") -> ADVANCED
                code.contains("free") || code.equals("xinliu_free_user") -> FREE
                else -> FREE
            }
        }
    }
}
