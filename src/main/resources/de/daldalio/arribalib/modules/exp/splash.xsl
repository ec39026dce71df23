<?xml version="1.0" encoding="UTF-8"?>
<!-- Splash of the EXP scale: while inputs are missing, the scale shows their messages instead
     of the pain level. Everything else is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="scale[missing]">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
			<splash>
				<line>Für die Skala fehlen noch Angaben:</line>
				<xsl:for-each select="missing"><line><xsl:value-of select="."/></line></xsl:for-each>
			</splash>
		</xsl:copy>
	</xsl:template>

</xsl:stylesheet>
