/*
 * Gson-mapped card: a name, a cover, start and end colour strings, a title and a description.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * tag reuses Hot option groups and defaults to an empty list, while every other field must be
 * supplied.
 */
@Keep
data class Magic(
	@SerializedName("name")
	var name: String,
	@SerializedName("cover")
	var cover: String,
	@SerializedName("startColor")
	var startColor: String,
	@SerializedName("endColor")
	var endColor: String,
	@SerializedName("title")
	var title: String,
	@SerializedName("desc")
	var desc: String,
	@SerializedName("tag")
	var tag: List<Hot> = ArrayList()
){


}
