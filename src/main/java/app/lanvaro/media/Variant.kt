package app.lanvaro.media

// A live playlist variant: its URL, height, bandwidth and optional audio rendition URL.
data class Variant(val url: String, val height: Int, val bandwidth: Long, val audio: String?)
