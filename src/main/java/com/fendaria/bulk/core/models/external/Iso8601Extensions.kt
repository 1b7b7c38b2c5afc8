package com.fendaria.bulk.core.models.external

import java.util.Date

// The extension form of Iso8601FormatterKt.toIso8601UtcFormat, as the records call it.
fun Date.toIso8601UtcFormat(): String = Iso8601FormatterKt.toIso8601UtcFormat(this)
