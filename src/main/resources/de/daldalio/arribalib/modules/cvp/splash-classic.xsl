<?xml version="1.0" encoding="UTF-8"?>
<!-- Splash of the CVP bars and smileys: while values are missing, the graphic shows a <splash>
     that lists them instead of the risks. Everything else is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="/*[missing]">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()[not(self::missing)]"/>
			<splash>
				<line>Für die Berechnung fehlen noch Angaben:</line>
				<xsl:for-each select="missing"><line><xsl:value-of select="."/></line></xsl:for-each>
			</splash>
		</xsl:copy>
	</xsl:template>

</xsl:stylesheet>
