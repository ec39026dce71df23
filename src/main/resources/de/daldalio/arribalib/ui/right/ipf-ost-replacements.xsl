<?xml version="1.0" encoding="UTF-8"?>
<!-- OST print, replacements of finished texts. Plainest form: none, the IPF document is copied as
	it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>
</xsl:stylesheet>
